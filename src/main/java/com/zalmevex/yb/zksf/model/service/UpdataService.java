/*
 * Started service that downloads an APK from the address in ApplicationData.textSlot1 on a worker
 * thread. It saves the file as update.apk in the app's external "update" folder and then opens the
 * system installer for it through a FileProvider URI. The address is read when the service starts,
 * so it must be set before then.
 */
package com.zalmevex.yb.zksf.model.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.zalmevex.yb.zksf.model.app.ApplicationData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载更新包（地址在 ApplicationData.textSlot1），完成后打开安装界面
 */
public class UpdataService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = ApplicationData.textSlot1;
        // Each download overwrites any earlier file with the same name.
        final File apk = new File(getExternalFilesDir("update"), "update.apk");
        new Thread() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    // This authority must match a FileProvider declared as the package name plus
                    // ".fileprovider".
                    Uri uri = FileProvider.getUriForFile(UpdataService.this, getPackageName() + ".fileprovider", apk);
                    // NEW_TASK is needed to start an activity from a service, and the read grant
                    // lets the installer open the content URI.
                    startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf();
            }
        }.start();
        // The system does not restart the service if it is killed during a download.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
