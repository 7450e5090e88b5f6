/*
 * Same data-loading contract for the second view, except the keys come as a list and results go to
 * the MapDataUtil20 listener.
 */
package com.zalmevex.mapview.views;

import com.zalmevex.mapview.util.datautil.MapDataUtil20;

import java.util.ArrayList;

/**
 * FloorView2 取数据的方式, 由使用者提供
 */
public interface FloorMapViewCallGetData2 {
    void callGetData(MapDataUtil20.OnRecvDataLitener listener, ArrayList<String> dataKeys);
}
