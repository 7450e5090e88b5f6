package com.zalmevex.yb.zksf;

import android.content.Context;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.yb.zksf.model.entity.UserInfoBean;

import org.cache.local.CacheManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import campus.server.CampusServer;

/** Shared steps of the job tests: the replacement server, a stored user, waiting for replies. */
public class TestSupport {

    static {
        CampusServer.start();
    }

    /** Stores the user as the login screen does after a successful login. */
    public static void storeUser(String userNum, String type) {
        UserInfoBean user = new UserInfoBean();
        user.setUserNum(userNum);
        user.setType(type);
        Context context = RuntimeEnvironment.getApplication();
        CacheManager.get(context).put("userInfo", user);
    }

    /** Stores the user's full record from stubs/data/users.json, as the login does after getstudent!details. */
    public static void storeServerUser(String userNum) throws java.io.IOException {
        String users = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/users.json")), "UTF-8");
        for (UserInfoBean user : com.alibaba.fastjson.JSON.parseArray(users, UserInfoBean.class)) {
            if (user.getUserNum().equals(userNum)) {
                CacheManager.get(RuntimeEnvironment.getApplication()).put("userInfo", user);
            }
        }
    }

    /** Stores the user as the newer (modules) login does after a successful login. */
    public static void storeModulesUser(String userId, String type, String password) {
        Context context = RuntimeEnvironment.getApplication();
        com.zalmevex.yb.zksf.modules.utils.UserUtils.saveUserId(context, userId);
        com.zalmevex.yb.zksf.modules.utils.UserUtils.saveType(context, type);
        com.zalmevex.yb.zksf.modules.utils.UserUtils.savePassWord(context, password);
    }

    /** Runs the main looper until the condition holds (server replies come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A pull on the refresh layout, as the user's swipe in that direction ends. */
    public static void pull(SwipyRefreshLayout layout, SwipyRefreshLayoutDirection direction) throws Exception {
        java.lang.reflect.Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(direction);
    }

    /** The text of the latest toast, also for the toasts drawn with their own layout. */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        android.view.View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text != null ? ((android.widget.TextView) text).getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** What the server received last on this path (other test classes share the server). */
    public static java.util.Map<String, String> lastReceived(String path) {
        java.util.List<java.util.Map<String, String>> all = CampusServer.received(path);
        return all.get(all.size() - 1);
    }

    /** The last login sent its password in the body, not in the address. */
    public static void assertPasswordNotInAddress() {
        java.util.List<String> queries = CampusServer.queries("login!gg");
        org.junit.Assert.assertFalse(queries.get(queries.size() - 1).contains("password"));
    }

    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
