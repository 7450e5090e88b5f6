/*
 * Handles push broadcasts. When the user opens a notification, it parses the push extra JSON into
 * PushNotifyBean with Gson, and for type "2" starts MainActivity in a new task.
 */
package com.zalmevex.yb.zksf.modules.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zalmevex.yb.zksf.modules.main.activity.MainActivity;

public class MyReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // The outer catch covers a broadcast without extras, where bundle is null and getString
        // throws.
        try {
            Bundle bundle = intent.getExtras();
            String param=bundle.getString("cn.jpush.android.EXTRA");
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                try {
                    // A missing or malformed extra throws here or at getType below. The inner
                    // catch prints it and no activity opens.
                    PushNotifyBean pushNotifyBean=new Gson().fromJson(bundle.getString("cn.jpush.android.EXTRA"), PushNotifyBean.class);
                    Intent openIntent = null;
                    switch (pushNotifyBean.getType()){
                        case "2":
                            openIntent = new Intent(context, MainActivity.class);
                            //从广播中启动Activity需要新任务栈
                            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            break;
                    }
                    context.startActivity(openIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
