/*
 * Shows short toasts built from the app's own layouts instead of the default view: plain text at
 * the default position, or text with an error, warning or success icon centred on screen. Every
 * toast goes through ObservableToast, which only calls show.
 */
package com.github.lorsavan.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.commons.R;

public class ToastUtil {

    private static void ObservableToast(Toast toast){
        toast.show();
    }

    public static void showShort(Context context,int resId){
        // Resolves the string resource first and then takes the plain text path.
        showShort(context,context.getString(resId));
    }

    public static void showShort(Context context,String msg){
        Toast toast=new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Inflated with no parent, so the layout's root becomes the toast view; the layout must
        // contain a TextView with id toast_text.
        View toastRoot = View.inflate(context, R.layout.normal_toast_layout, null);
        TextView textView = (TextView)toastRoot.findViewById(R.id.toast_text);
        textView.setText(msg);
        toast.setView(toastRoot);
        ObservableToast(toast);
    }

    public static void showShortError(Context context,String msg){
        showToastWithIco(context,msg,R.drawable.error_taost_bg);
    }

    public static void showShortWarn(Context context,String msg){
        showToastWithIco(context, msg, R.drawable.warn_taost_bg);
    }

    public static void showShortTrue(Context context,String msg){
        showToastWithIco(context,msg,R.drawable.true_taost_bg);
    }

    private static void showToastWithIco(Context context,String msg,int leftDrawableResId){
        Toast toast=new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        View toastRoot = View.inflate(context, R.layout.toast_layout, null);
        TextView textView = (TextView)toastRoot.findViewById(R.id.toast_text);
        // toast_layout must also hold an ImageView with id toast_bg, which receives the icon
        // drawable.
        ImageView img = (ImageView)toastRoot.findViewById(R.id.toast_bg);
        textView.setText(msg);
        img.setImageResource(leftDrawableResId);
        toast.setView(toastRoot);
        ObservableToast(toast);
    }
}
