package com.zalmevex.yb.zksf.model.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmevex.commons.utils.Utils;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.view.main.child.map.navigation.bean.LocationBean;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getBaseUrl(Context context) {
        return context.getString(R.string.base_url);
    }

    /** 路线点是否在校园范围内 */
    public static boolean isInCampus(LocationBean bean) {
        return Utils.getInstance().isInSchool(new double[]{bean.getLon(), bean.getLat()});
    }
}
