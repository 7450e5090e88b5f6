/*
 * Holds the server endpoint addresses the app calls and the web pages it opens, plus two
 * user-facing error messages. The addresses are public static but not final, so any code can
 * reassign them at runtime, and later requests then use the new value. The two message strings are
 * final constants.
 */
package com.zalmevex.yb.zksf.modules.url;

public class HttpUrl {
    /**
     * Most service entries share one host, so a host change means editing each entry separately.
     */
    public static String LOGIN_URL="http://map.campus.example/ischool/login!gg";  //登录路径
    public static String LOCATION_HELP_URL="http://map.campus.example/ischool/mobile/tAlarmManage_add";   //紧急求助路径
    public static String MAIN_URL="http://map.campus.example/ischool/mobile/moduleManage_getModuleList";   //获取导航栏路径
    /**
     * The entries from here through SCORE_QUIRY are page routes after a '#' in the web front end,
     * not service paths that return JSON.
     */
    public static String STUDENT_ALART="http://map.campus.example/iweb#/StudentEarlyWarning";
    public static String SHOWER_INFO="http://map.campus.example/iweb#/bathtubDynamics";
    public static String MY_COLLEGE="http://map.campus.example/iweb#/mycollegelife";
    public static String EATER_FLOW="http://map.campus.example/iweb#/dinerFlow";
    public static String CAR_RESERVE="http://map.campus.example/iweb#/contractCar";
    public static String RENT_QUIRY="http://map.campus.example/iweb#/queryBorrow";
    public static String BOOK_QUIRY="http://map.campus.example/iweb#/queryBook";
    public static String SALARY_SEARCH="http://map.campus.example/iweb#/queryWages";
    public static String SCORE_QUIRY="http://map.campus.example/iweb#/queryPerformance";
    /**
     * NotifyPresenter appends page and pageSize query parameters to this address.
     */
    public static String NOTIFY_LIST_URL="http://map.campus.example/ischool//notify!list";          //学校通知网址
    public static String SHARE_URL="http://a.app.qq.com/o/simple.jsp?pkgname=com.zalmevex.yb.zksf";     //分享路径
    public static String OA_DOWNLOAD_URL="http://oa.campus.example:86/mobile/update/campusoa.apk";  //OA下载路径
    public static String GET_SELF_INFO="http://map.campus.example/ischool/getstudent!details";   //个人信息
    public static String FORGET_PASSWORD="http://my.campus.example/getBackPassword.portal";    //忘记密码
    /**
     * UpdateUtil.updateApp requests this with no parameters and parses the reply as UpdateBean.
     */
    public static String UPDATE_URL="http://map.campus.example/ischool/mobile/service/appVersion!update";   //版本升级

    public static String ADDRESS_DEPT="http://map.campus.example/ischool/mobile/campusTellBook_deptList";   //学校电话簿单位
    public static String ADDRESS_STAFF="http://map.campus.example/ischool/mobile/campusTellBook_listWithDept";
    public static String ADDRESS_SEARCH="http://map.campus.example/ischool/mobile/campusTellBook_list";
    public static String ADDRESS_DETAIL="http://map.campus.example/ischool/mobile/campusTellBook_details";

    /**
     * Both messages carry identical text, so the user cannot tell an exception from a request
     * error by the message alone.
     */
    public final static String SERVICE_EXCEPTION = "系统繁忙,请重试!";
// 服务器请求错误
    public final static String SERVICE_ERROR = "系统繁忙,请重试!";
}
