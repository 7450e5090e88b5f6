/*
 * View contract for the 2D map: select one floor or show all floors.
 */
package com.zalmevex.yb.welcome.map.map2D;

import com.github.taltanor.mvp.mvpInterface.MvpInterface;

public interface Data2DInterface extends MvpInterface.ViewInterface {

    void setFloor(int i);

    void showAllFloor();
}
