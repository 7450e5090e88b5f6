/*
 * Single callback through which the navigation presenter hands the stored recent navigations,
 * possibly an empty list, to its screen.
 */
package com.zalmevex.yb.welcome.map.navigation.viewInterface;

import com.github.taltanor.mvp.mvpInterface.MvpInterface;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.NavigationBean;

import java.util.List;

public interface NavigationInterface extends MvpInterface.ViewInterface {

    void setHistory(List<NavigationBean> history);

}
