// Stand-in for the me.shenfan.updateapp UpdateService (not on Maven Central): downloads the APK
// into the store folder, sends the progress as the local broadcast "me.shenfan.UPDATE_APP"
// (extra "progress", 0-100), then opens the installer.
package me.shenfan.updateapp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends IntentService {
    public static final String ACTION = "me.shenfan.UPDATE_APP";

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("downloadUrl");
        boolean broadcast = intent.getBooleanExtra("isSendBroadcast", false);
        File dir = new File(getExternalFilesDir(null), intent.getStringExtra("storeDir"));
        dir.mkdirs();
        File apk = new File(dir, Uri.parse(url).getLastPathSegment());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            long total = conn.getContentLength(), done = 0;
            int last = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (broadcast && progress != last && progress < 100) send(last = progress);
                }
            }
            if (broadcast) send(100);
            Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            startActivity(install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void send(int progress) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION).putExtra("progress", progress));
    }

    public static class Builder {
        private final String downloadUrl;
        private String storeDir = "update";
        private boolean isSendBroadcast;

        private Builder(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public static Builder create(String downloadUrl) {
            return new Builder(downloadUrl);
        }

        public Builder setStoreDir(String storeDir) {
            this.storeDir = storeDir;
            return this;
        }

        /** 通知栏图标：本替身不显示通知 */
        public Builder setIcoResId(int icoResId) {
            return this;
        }

        public Builder setIcoSmallResId(int icoSmallResId) {
            return this;
        }

        public Builder setDownloadSuccessNotificationFlag(int flag) {
            return this;
        }

        public Builder setDownloadErrorNotificationFlag(int flag) {
            return this;
        }

        public Builder setIsSendBroadcast(boolean isSendBroadcast) {
            this.isSendBroadcast = isSendBroadcast;
            return this;
        }

        public Builder build(Context context) {
            context.startService(new Intent(context, UpdateService.class).putExtra("downloadUrl", downloadUrl)
                    .putExtra("storeDir", storeDir).putExtra("isSendBroadcast", isSendBroadcast));
            return this;
        }
    }
}
