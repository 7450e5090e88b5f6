/*
 * Callbacks through which the input-position presenter hands recent locations and keyword search
 * results to the screen that shows them.
 */
package com.zalmevex.yb.welcome.map.navigation.viewInterface;

import com.github.taltanor.mvp.mvpInterface.MvpInterface;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;
import com.zalmevex.yb.zksf.view.main.child.map.search.bean.SearchResultBean;

import java.util.List;

public interface InputPositionViewInterface extends MvpInterface.ViewInterface {

    void setHistory(List<LocationBean> result);

    void setLocation(LocationBean bean);

    void setSearchResult(List<SearchResultBean> result);

}
