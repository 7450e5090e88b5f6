/*
 * An EditText that shows a clear icon in its right compound drawable slot only while it has focus
 * and holds text, and empties itself when that icon area is tapped. The view registers itself as
 * its own focus and text listener in init. The focused flag that onFocusChange stores decides
 * whether onTextChanged updates the icon and notifies the optional OnChangedCallback. The callback
 * also hears onCleared after a tap on the icon.
 */
package com.zalmevex.yb.zksf.view.main.child.map.navigation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zalmevex.yb.zksf.R;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;
    private OnChangedCallback callback;
    /**
     * 控件是否有焦点
     */
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.button_login_delete);
            if (callback != null) {
                callback.onChanged();
            }
        }
        // setCompoundDrawables uses the drawable's existing bounds rather than its intrinsic size,
        // so the bounds must be set here or the icon would draw with no size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public OnChangedCallback getOnChangedCallback() {
        return callback;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changed while unfocused, for example by a programmatic setText, neither shows the
        // icon nor fires onChanged.
        if (focused) {
            setClearIconVisible(s.length() > 0);
            if (callback != null) {
                callback.onChanged();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Slot 2 holds null whenever the icon is hidden, so a tap in that area does nothing
            // until the icon is shown again.
            if (getCompoundDrawables()[2] != null) {
                // The hit zone is the horizontal strip between the left edge of the right drawable
                // area and the right padding. For example, with width 300, totalPaddingRight 60
                // and paddingRight 10, x must fall between 240 and 290.
                boolean isInnerWidth = event.getX() > (getWidth() - getTotalPaddingRight()) &&
                        (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    // When focused, clearing the text runs onTextChanged first, which hides the
                    // icon and calls onChanged, and only then is onCleared called.
                    setText("");
                    if (callback != null) callback.onCleared();
                }
            }
        }
        // The event is always passed on, so cursor placement and focus handling still work for
        // taps on the icon.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Only the right slot is replaced; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setOnChangedCallback(OnChangedCallback callback) {
        this.callback = callback;
    }

    public interface OnChangedCallback {

        /**
         * 文字发生改变的回调
         */
        void onChanged();

        void onCleared();
    }
}
