/*
 * Shows a share message made of a text resource followed by the download address, and sends that
 * same text through the system share sheet when the button is tapped. The text is built once in
 * onCreate and captured by the click listener.
 */
package com.zalmevex.yb.zksf.view.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.modules.url.HttpUrl;

/**
 * 软件分享：显示下载地址，用系统分享发给他人
 */
public class SharedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_shared);
        setTitleText("软件分享");
        final String text = getString(R.string.share_text) + HttpUrl.SHARE_URL;
        ((TextView) findViewById(R.id.share_text)).setText(text);
        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
                // The chooser asks the user to pick an app each time.
                startActivity(Intent.createChooser(send, "分享到"));
            }
        });
    }
}
