// Stand-in for FlycoDialog's NormalDialog (com.flyco.dialog, not served on Maven Central): title, message and buttons.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private final Button[] buttons = new Button[2];
    private final OnBtnClickL[] listeners = new OnBtnClickL[2];

    public NormalDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        content = new TextView(context);
        root.addView(title);
        root.addView(content);
        LinearLayout bar = new LinearLayout(context);
        String[] texts = {"取消", "确定"};
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            buttons[i] = new Button(context);
            buttons[i].setText(texts[i]);
            buttons[i].setOnClickListener(v -> {
                if (listeners[index] != null) {
                    listeners[index].onBtnClick();
                } else {
                    dismiss();
                }
            });
            bar.addView(buttons[i]);
        }
        root.addView(bar);
        setContentView(root);
    }

    public NormalDialog title(String text) {
        title.setText(text);
        return this;
    }

    public NormalDialog content(String text) {
        content.setText(text);
        return this;
    }

    public NormalDialog btnText(String... texts) {
        for (int i = 0; i < texts.length && i < buttons.length; i++) {
            buttons[i].setText(texts[i]);
        }
        return this;
    }

    /**
     * Texts and listeners past the second are dropped here; the library's dialog also has a middle
     * button that takes a third.
     */
    public void setOnBtnClickL(OnBtnClickL... clicks) {
        for (int i = 0; i < clicks.length && i < listeners.length; i++) {
            listeners[i] = clicks[i];
        }
    }
}
