/*
 * Activity that shows the school introduction text from resources after converting its full-width
 * characters to half-width.
 */
package com.zalmevex.yb.zksf.view.main.child;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zalmevex.yb.zksf.BaseActivity;
import com.zalmevex.yb.zksf.R;

public class SchoolGaikActivity extends BaseActivity {
    private TextView contentView;
    Context context;

    // Converts full-width characters (and the ideographic space) to their half-width forms.
    public static String toHalfWidth(String src) {
        char[] charSet = src.toCharArray();
        for (int i = 0; i < charSet.length; i++) {
            if (charSet[i] == '\u3000') {
                charSet[i] = ' ';
            } else if (charSet[i] > '\uff00' && charSet[i] < '\uff5f') {
                // Full-width forms U+FF01 to U+FF5E sit 65248 (0xFEE0) above ASCII 0x21 to 0x7E.
                // For example, U+FF21 minus 65248 is 0x41, the letter A. The bounds are exclusive,
                // so U+FF00 and U+FF5F stay unchanged.
                charSet[i] = (char) (charSet[i] - 65248);
            }
        }
        return new String(charSet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            inflateContentLayout(R.layout.activity_gaik);

            context = this;
            setTitleText("学校简介");
            contentView = (TextView) findViewById(R.id.text);
            // A failure while inflating the layout or finding the view is printed and leaves the
            // screen without text.
            contentView.setText(toHalfWidth(context.getString(R.string.jianjie_text)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
