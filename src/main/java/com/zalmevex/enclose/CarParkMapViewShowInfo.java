/*
 * Describes what a car-park map screen should do when opened. The type field packs action flags in
 * bits 0–7 and attribute flags from bit 16 up, and each attribute flag marks which public field
 * holds a meaningful value. Factory methods fill common combinations. The need* checks require
 * both their action bit and a non-null result from createActionInfo.
 */
package com.zalmevex.enclose;

import android.content.Context;

import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.data.SQLiteData;

public class CarParkMapViewShowInfo {

    static final public int ACTION_NAVIGATE=1;//显示定位，导航
    static final public int ACTION_ANIMATE_TO=1<<1;//楼层切换
    static final public int ACTION_SET_TO=1<<2;//直接定位
    static final public int ACTION_GUID_ROAD=1<<3;//路径规划
    static final public int ACTION_SHOW_SEARCH=1<<4;//显示搜索图标
    static final public int ACTION_CARBERTH_LATBEL=1<<5;//车位标签
    static final public int ACTION_REMEMBER_ONLY=1<<6;
    static final public int ACTION_FIND_REMEMBERED=1<<7;

    /**
     * Attribute bits start at 16, so they never overlap the action bits. ATTR_DATA_KEYS is bit 20
     * and ATTR_ROOT_DATA_KEYS is bit 21.
     */
    static final public int ATTR_POINT=1<<16;//坐标点
    static final public int ATTR_FLOOR_ID=1<<17;//地图楼层
    static final public int ATTR_CARBERTH_ID=1<<18;//车位id
    static final public int ATTR_SINGLE_PARK = 1 << 19;//动态车位
    static final public int ATTR_ROOT_DATA_KEYS = 1 << 21;//根地图key
    static final public int ATTR_DATA_KEYS = 1 << 20;//设置到具体地图

    public CarParkDataList.SinglePark singlepark;
    public String rootDataKeys;
    public int type;
    public double[] point;
    public int floorid;
    public int carberthid;
    public String dataKeys;

    /**
     * Returns null when no berth is remembered. Because ATTR_DATA_KEYS is set, needNavigation
     * succeeds whatever the stored berth id is.
     */
    static public CarParkMapViewShowInfo createShowInfoNavigateToRememberCarberth(Context context){
        SQLiteData data=new SQLiteData(context);
        SQLiteData.RememberCarBerthInfo info=data.getRememberCarberth();
        if (info==null) return null;
        CarParkMapViewShowInfo showInfo=new CarParkMapViewShowInfo();

        showInfo.singlepark=info.sp;
        // The root key pairs "ALL" with the car park id, so carparkid 12 gives "ALL,12".
        showInfo.rootDataKeys="ALL,"+info.sp.carparkid;
        showInfo.dataKeys=info.dataKeys;
        showInfo.carberthid=info.carberthID;
        showInfo.type= ACTION_NAVIGATE|ATTR_CARBERTH_ID|ATTR_SINGLE_PARK|ATTR_ROOT_DATA_KEYS|ATTR_DATA_KEYS;
        return showInfo;
    }

    static public CarParkMapViewShowInfo createShowInfo(CarParkDataList.SinglePark singlePark){
        CarParkMapViewShowInfo showInfo=new CarParkMapViewShowInfo();
        showInfo.singlepark=singlePark;
        showInfo.rootDataKeys="ALL,"+singlePark.carparkid;
        showInfo.type=ATTR_SINGLE_PARK|ATTR_ROOT_DATA_KEYS;
        return showInfo;
    }

    static public CarParkMapViewShowInfo createShowInfo(CarParkDataList.SinglePark singlePark,int carberthid){
        CarParkMapViewShowInfo showInfo=new CarParkMapViewShowInfo();
        showInfo.singlepark=singlePark;
        showInfo.rootDataKeys="ALL,"+singlePark.carparkid;
        showInfo.carberthid=carberthid;
        showInfo.type= ACTION_CARBERTH_LATBEL|ATTR_CARBERTH_ID|ATTR_SINGLE_PARK|ATTR_ROOT_DATA_KEYS;
        return showInfo;
    }

    /**
     * Parses the second comma field as the car park id, so "ALL,12" gives 12. A key with one field
     * throws ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
     */
    static public CarParkMapViewShowInfo createShowInfo(String rootDataKeys){
        if (rootDataKeys==null) return null;
        CarParkMapViewShowInfo showInfo=new CarParkMapViewShowInfo();

        showInfo.singlepark=new CarParkDataList.SinglePark();

        showInfo.singlepark.carparkid=Integer.valueOf(rootDataKeys.split(",")[1]);
        showInfo.singlepark.name="";

        showInfo.rootDataKeys=rootDataKeys;
        showInfo.type=ATTR_ROOT_DATA_KEYS;
        return showInfo;
    }

    public boolean isRememberOnly(){
        return (type&ACTION_REMEMBER_ONLY)!=0;
    }

    public boolean isFindRemembered(){
        return (type&ACTION_FIND_REMEMBERED)!=0;
    }

    public boolean needShowSearch(){
        return (type&ACTION_SHOW_SEARCH)!=0;
    }

    /**
     * A set action bit alone is not enough; the attributes must also yield a usable target.
     */
    public boolean needNavigation(){
        if ((type&ACTION_NAVIGATE)==0) return false;
        if (createActionInfo()==null) return false;
        return true;
    }

    public boolean needAnimateTo(){
        if ((type&ACTION_ANIMATE_TO)==0) return false;
        if (createActionInfo()==null) return false;
        return true;
    }

    public boolean needSetTo(){
        if ((type&ACTION_SET_TO)==0) return false;
        if (createActionInfo()==null) return false;
        return true;
    }

    public ActionInfo getAcionInfo(){
        return createActionInfo();
    }

    /**
     * Inner (non-static) class, so it can only be built through an instance such as
     * createActionInfo.
     */
    public class ActionInfo{
        public String dataKeys;
        public double[] point;
        public int carberthid;
    }

    /**
     * ATTR_POINT takes precedence over ATTR_CARBERTH_ID, leaving carberthid at -1. The result is
     * null only when ATTR_DATA_KEYS is unset and carberthid is negative. Example:
     * createShowInfo(sp, 5) gives berth 5 with null dataKeys, while a point without ATTR_DATA_KEYS
     * gives null.
     */
    private ActionInfo createActionInfo(){
        ActionInfo info=new ActionInfo();
        info.carberthid=-1;

        if ((type&ATTR_POINT)!=0){
            info.point=point;
        }else if ((type&ATTR_CARBERTH_ID)!=0){
            info.carberthid=carberthid;
        }
        if ((type&ATTR_DATA_KEYS)!=0){
            info.dataKeys=dataKeys;
        }else if (info.carberthid<0){
            return null;
        }
        return info;
    }
}
