/*
 * Shared helpers behind one lazily created instance: they parse and reformat date strings, decode
 * resource bitmaps at a reduced sample size, show prompt dialogs, and do small geometry, cookie
 * and parsing jobs. Bitmap loading runs from stringToBitMap through
 * decodeSampledBitmapFromResource, which calls calculateInSampleSize between two decode passes.
 * The only instance state is the cache directory kept by CachePath.
 */
package com.zalmevex.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import org.cache.local.CacheManager;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

    private static Utils util;
    /**
     * Set by the first CachePath call; later calls reuse it whatever context they pass.
     */
    private File file;


    /**
     * 单例
     */
    public static Utils getInstance() {
        if (util == null) {
            synchronized (Utils.class) {
                if (util == null) {
                    util = new Utils();
                }
            }
        }
        return util;
    }


    public CacheManager CachePath(Context context) {
        if (file == null) {
            file = new File(context.getExternalCacheDir() + "/ACache");
        }
        return CacheManager.get(file);
    }

    /**
     * True when date1 is the same day as date2 or earlier; an unparseable or null argument also
     * yields false.
     */
    public boolean CompareDate(final String date1, final String date2) {
        boolean flag = false;
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date d1;
        Date d2;
        try {
            d1 = df.parse(date1);
            d2 = df.parse(date2);
            if (d1.getTime() <= d2.getTime()) {
                flag = true;
            } else if (d1.getTime() < d2.getTime()) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 计算是否超出固定范围（目标宽高）
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        //计算比例参数
        if (height > reqHeight || width > reqWidth) {
            // 计算高宽度和目标的比例.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Uses the smaller rounded ratio: a 1000-high, 800-wide image with a 60x50 target
            // gives heightRatio round(16.67)=17 and widthRatio round(16.0)=16, so 16; an image
            // within both limits keeps 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public String changeDateTime(String time){
        String time2 = time;
        try{
            // Drops up to the first '-' and turns later '-' into '.', so 'a-b-c' becomes 'b.c';
            // without '-' indexOf gives -1, so the string returns unchanged.
            time2= time.substring(time.indexOf("-")+1,time.length()).replaceAll("-",".");
        }catch (Exception e){
            e.printStackTrace();
        }
        return time2;
    }

    public Bitmap decodeSampledBitmapFromResource(Context context, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //获取比例大小
        options.inJustDecodeBounds = true;
        // This pass allocates no pixels, only filling outWidth and outHeight for
        // calculateInSampleSize.
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        //获取新的大小
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        //记得要重置options.inJustDecodeBounds 否则返回的bitmap一直为空
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**取消dialog*/
    public void dialog(Context mContext,String msg){
        try{
            // Any failure building or showing the dialog is printed and ignored.
            final NormalDialog customDialog = new NormalDialog(mContext);
            customDialog.content(msg)
                    .btnText(new String[]{"取消"})
                    .title("温馨提示").show();
            customDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    customDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**取消dialog*/
    public void dialog(Context mContext,String msg,String btn2,final Utils.CallBack callBack){
        try{
            final NormalDialog customDialog = new NormalDialog(mContext);
            customDialog.content(msg)
                    .btnText("取消",btn2)
                    .title("温馨提示").show();
            customDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    customDialog.dismiss();
                }
            },new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    customDialog.dismiss();
                    if(callBack!=null){
                        callBack.onRequestComplete();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
    }

    /**时间格式化*/
    public String formatDateTime(String srctime){
        String endtime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Null or empty input gives an empty string; text not parsing as yyyy-MM-dd HH:mm comes
        // back unchanged.
        if(srctime != null && !"".equals(srctime)){
            Date date = null;
            try {
                date = sdf.parse(srctime);
            } catch (ParseException e) {
                e.printStackTrace();
                return srctime;
            }
            Calendar now = Calendar.getInstance();
            Calendar oneday = Calendar.getInstance();
            oneday.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0,0,0);
            Calendar yesterday = Calendar.getInstance();
            // On the 1st of a month DAY_OF_MONTH-1 is 0, which the lenient Calendar rolls into the
            // previous month's last day.
            yesterday.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)-1, 0,0,0);

            now.setTime(date);

            // After today's midnight prints '今天' plus the HH:mm after the space, between
            // yesterday's and today's midnight '昨天' plus HH:mm, and older times HH:mm then MM-dd,
            // cut from character positions 11 onward and 5 to 10.
            if(now.after(oneday)){
                //今天
                endtime = "今天"+" "+srctime.split(" ")[1];
            }else if(now.before(oneday) && now.after(yesterday)){
                //昨天
                endtime = "昨天"+" "+srctime.split(" ")[1];
            }else{
                //更早
                endtime = srctime.substring(11,srctime.length())+"  "+srctime.substring(5,10);
            }

        }
        return endtime;
    }

    /**文字颜色*/
    public CharSequence formatText(String name,String reply_name,String content){
        CharSequence text;
        // reply_name must not be null; empty leaves out the '回复' part.
        if(reply_name.equals("")){
            text = Html.fromHtml("<font color='#66a9f4'>"+name+"</font><font color='black'>:"+content+"</font>");
        }else{
            text = Html.fromHtml("<font color='#66a9f4'>"+name+"</font><font color='black'>回复</font><font color='#66a9f4'>"+reply_name+"</font><font color='black'>:"+content+"</font>");
        }
        return text;
    }

    public int getTopBarHeight(Activity context){
        return context.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    public boolean isInSchool(double[] coor) {
        // True only when coor[1] and coor[0] both lie strictly inside their fixed ranges.
        if(coor[1] > 33.632137 && coor[1] < 33.647053 && coor[0] > 114.671243 && coor[0] < 114.683949){
            return true;
        }else {
            return false;
        }
    }

    public void removeCookie(Context context){
        // createInstance must precede CookieSyncManager.getInstance, which otherwise throws; sync
        // then flushes the removal.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public Bitmap stringToBitMap(String str_img,String type,Context context){
        Resources resources = context.getResources();
        // Looks the name up as a resource of the given type in this app's package, decoding toward
        // 50 wide by 60 high.
        int resourId = resources.getIdentifier(str_img, type, context.getPackageName());
        Bitmap bitmap = decodeSampledBitmapFromResource(context,resourId,50,60);
        return bitmap;
    }

    public double[] stringToduble(String localAddress){
        double[] coordinates = new double[2];

        try{
            // Strips the first and last character and splits on ',': '(1.5,2.5)' gives {1.5, 2.5};
            // after a NumberFormatException unfilled slots stay 0.0.
            coordinates[0] = Double.valueOf(localAddress.substring(1,localAddress.length()-1).split(",")[0]);
            coordinates[1] = Double.valueOf(localAddress.substring(1,localAddress.length()-1).split(",")[1]);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return coordinates;
    }


    /**
     * Run by the two-button dialog after its second button dismisses it.
     */
    public interface CallBack{
        public void onRequestComplete();
    }

    public interface CallBackLoad{
        public void onRequestComplete();
        public void ondismiss();
    }


}
