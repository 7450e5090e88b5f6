/*
 * Lets the host supply data loading: the implementation fetches data for a key string and reports
 * the result to the given listener.
 */
package com.zalmevex.mapview.views;

import com.zalmevex.mapview.util.datautil.MapDataUtil;

/**
 * FloorView 取数据的方式, 由使用者提供
 */
public interface FloorMapViewCallGetData {
    void callGetData(MapDataUtil.OnRecvDataLitener listener, String dataKeys);
}
