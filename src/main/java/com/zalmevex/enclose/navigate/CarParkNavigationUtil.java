/*
 * Keeps a navigation session's destination, route source and latest user position, and decides
 * when a route has to be recomputed. setTarget fixes the destination, and setUserPoint feeds each
 * new position and may move the source through changeSource. canCaculate reports whether target
 * and source are both present while isNavigation is set, and reset clears everything.
 */
package com.zalmevex.enclose.navigate;

/**
 * 车辆导航记录信息，包含目的地信息和源地址信息
 */
public class CarParkNavigationUtil {
    public boolean isNavigation;
    public String targetDataKeys;
    public double[] targetPoint;

    public String sourceDataKeys;
    public double[] sourcePoint;

    public String userDataKeys;
    public double[] userPoint;

    public void reset() {
        isNavigation=false;
        targetDataKeys = null;
        targetPoint = null;

        sourceDataKeys = null;
        sourcePoint = null;

        userDataKeys = null;
        userPoint = null;
    }

    public boolean canCaculate() {
        return isNavigation && targetDataKeys != null && targetPoint != null && sourceDataKeys != null && sourcePoint != null;
    }

    public void setTarget(double[] point, String dataKeys) {
        if(point==null||dataKeys==null){
            return;
        }
        this.targetPoint = point;
        this.targetDataKeys = dataKeys;
    }

    /**
     * 返回值指示是否需要从新计算路径
     */
    public boolean setUserPoint(double[] point, String dataKeys) {
        if(point==null||dataKeys==null){
            return false;
        }
        this.userPoint = point;
        this.userDataKeys = dataKeys;
        // The non-short-circuit & always runs changeSource, so the source follows the user even
        // before a target exists; the result is true only when a target is set and the source
        // moved.
        return targetPoint!=null&changeSource();
    }

    /**
     * Source point and keys are always replaced together from the user values, which were
     * null-checked, so sourceDataKeys is non-null whenever sourcePoint is.
     */
    private boolean changeSource() {
        if (sourcePoint == null) {
            sourcePoint = userPoint;
            sourceDataKeys = userDataKeys;
            return true;
        }else if (!sourceDataKeys.equalsIgnoreCase(userDataKeys)) {
            sourcePoint = userPoint;
            sourceDataKeys = userDataKeys;
            return true;
        }else {
            double x = sourcePoint[0] - userPoint[0];
            double y = sourcePoint[1] - userPoint[1];
            // The planar distance of the first two coordinates, divided by the constant, must
            // exceed 6 before the source moves; smaller drifts under the same keys keep it and
            // return false.
            if (Math.sqrt(x * x + y * y) / 111319.49079327358 > 6) {
                sourcePoint = userPoint;
                sourceDataKeys = userDataKeys;
                return true;
            }
        }
        return false;
    }
}
