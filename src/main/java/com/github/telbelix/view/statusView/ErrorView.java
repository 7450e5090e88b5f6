/*
 * Error panel that inflates error_layout into itself and puts a default prompt in its prompt text
 * view; setErrorText replaces the prompt unless the new text is null or empty.
 */
package com.github.telbelix.view.statusView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmevex.commons.R;

/**
 * @内容 错误页面
 */

public class ErrorView extends FrameLayout {

    private TextView prompt;

    public ErrorView(Context context) {
        super(context);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public TextView getPrompt() {
        return prompt;
    }

    private void init(){
        // With this as the root, the layout's views are added as children of this panel.
        LayoutInflater.from(getContext()).inflate(R.layout.error_layout, this);
        prompt = (TextView) findViewById(R.id.prompt);
        prompt.setText("数据错误");
    }

    public void setErrorText(String text){
        // Example: setErrorText("") leaves the current prompt as it is.
        if (prompt != null && !TextUtils.isEmpty(text))
        prompt.setText(text);
    }

}
