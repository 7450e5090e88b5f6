// Stand-in for FlycoDialog's BasePopup (com.flyco.dialog, not served on Maven Central): a dialog
// shown next to its anchor view, its content from onCreatePopupView.
package com.flyco.dialog.widget.popup.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BasePopup<T extends BasePopup<T>> extends Dialog {
    private View anchor;
    private float offsetX, offsetY, widthScale = 1f;
    private boolean dim = true;
    private BaseAnimatorSet showAnim;
    private View content;

    public BasePopup(Context context) {
        super(context);
    }

    public abstract View onCreatePopupView();

    public abstract void setUiBeforShow();

    public T anchorView(View anchor) {
        this.anchor = anchor;
        return (T) this;
    }

    public T offset(float x, float y) {
        offsetX = x;
        offsetY = y;
        return (T) this;
    }

    public T showAnim(BaseAnimatorSet anim) {
        showAnim = anim;
        return (T) this;
    }

    /**
     * The animation is dropped, so dismissing is immediate; the library plays it as the popup
     * closes.
     */
    public T dismissAnim(BaseAnimatorSet anim) {
        return (T) this;
    }

    public T widthScale(float scale) {
        widthScale = scale;
        return (T) this;
    }

    public T dimEnabled(boolean dim) {
        this.dim = dim;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = onCreatePopupView();
        setContentView(content);
    }

    @Override
    public void show() {
        super.show();
        setUiBeforShow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int[] at = new int[2];
        if (anchor != null) {
            anchor.getLocationOnScreen(at);
        }
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = at[0] + (int) offsetX;
        lp.y = at[1] + (int) offsetY;
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        lp.dimAmount = dim ? 0.5f : 0f;
        getWindow().setAttributes(lp);
        if (showAnim != null) {
            showAnim.playOn(content);
        }
    }
}
