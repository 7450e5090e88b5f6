/*
 * Shows a first-run guide overlay. The overlay is a full-window layer on the activity's decor
 * view: it paints a translucent colour, cuts a hole over a target view, and places a
 * caller-supplied guide view next to that hole. Builder fills the fields, and build adds the guide
 * view as a child. show attaches the overlay unless a SharedPreferences flag keyed by the target's
 * id is set; showOnce sets that flag so later show calls do nothing. onLayout and onDraw both
 * recompute the target's rectangle inside this overlay, so targetView must be set before show.
 */
package com.github.lorsavan.libs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 新手引导：半透明遮罩挖出目标控件, 旁边显示引导图; 点击遮罩回调. showOnce 之后不再显示
 */
public class GuideView extends FrameLayout {
    public enum Direction {LEFT_TOP, LEFT_BOTTOM}

    public enum MyShape {CIRCULAR, RECTANGULAR}

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    /**
     * customGuideView must be set before build, which adds it as the only child; it is
     * repositioned on every layout pass.
     */
    private View targetView, customGuideView;
    /**
     * width and height are the guide view's pixel size, used both for its LayoutParams and to
     * place it left of or above the target; offsetX/offsetY then shift it; radius is the circle
     * radius or the rounded-rect corner radius; bgColor fills the mask.
     */
    private int width, height, offsetX, offsetY, radius, bgColor;
    private Direction direction;
    private MyShape shape;
    /**
     * CLEAR sets the drawn pixels to fully transparent inside the saved layer, which is what cuts
     * the hole.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideView(Context context) {
        super(context);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // FrameLayout skips onDraw by default; without this the mask and hole would never be
        // painted.
        setWillNotDraw(false);
    }

    /**
     * The flag is per target view id, so two targets with the same id share one flag, and both
     * show or are skipped together.
     */
    private String key() {
        return "guide_" + targetView.getId();
    }

    private boolean hasShown() {
        return getContext().getSharedPreferences("GuideView", Context.MODE_PRIVATE).getBoolean(key(), false);
    }

    public void show() {
        // Returns early if already flagged or already attached, so repeated show calls never add
        // the overlay twice; otherwise the context must be an Activity, since it is cast to reach
        // the window's decor view.
        if (hasShown() || getParent() != null) {
            return;
        }
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // Only removes when attached, so calling hide twice is harmless.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void showOnce() {
        // Only records the flag; an overlay already on screen stays until hide, and the flag takes
        // effect on the next show call.
        getContext().getSharedPreferences("GuideView", Context.MODE_PRIVATE).edit().putBoolean(key(), true).apply();
    }

    /** 目标控件在本遮罩中的位置 */
    private RectF targetRect() {
        // Both positions are in window coordinates, so subtracting gives the target's offset
        // inside this overlay; e.g. target at (300, 500) and overlay at (0, 75) give a rect top of
        // 425.
        int[] target = new int[2], self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        float left = target[0] - self[0], top = target[1] - self[1];
        return new RectF(left, top, left + targetView.getWidth(), top + targetView.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        RectF rect = targetRect();
        // The guide view's right edge lines up with the target's left edge before the offset: left
        // 300, width 200, offsetX 20 gives x = 120.
        customGuideView.setX(rect.left - width + offsetX);
        // LEFT_TOP puts the guide view's bottom on the target's top (top 425, height 150 gives y
        // 275); any other direction, including null, puts its top at the target's bottom.
        customGuideView.setY((direction == Direction.LEFT_TOP ? rect.top - height : rect.bottom) + offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clear paint has to act inside this offscreen layer; restoring it composites the mask
        // with the hole onto what lies beneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(bgColor);
        RectF rect = targetRect();
        // The circle is centred on the target and its size depends only on radius; any other shape
        // value, including null, clears a rounded rectangle matching the target bounds.
        if (shape == MyShape.CIRCULAR) {
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clearPaint);
        } else {
            canvas.drawRoundRect(rect, radius, radius, clearPaint);
        }
        canvas.restoreToCount(layer);
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        public Builder setWidthHight(int width, int height) {
            guideView.width = width;
            guideView.height = height;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder setOnclickListener(final OnClickCallback callback) {
            // The overlay itself is the click target, so taps on the mask reach the callback; the
            // listener does not hide the overlay, so the callback has to call hide.
            guideView.setOnClickListener(v -> callback.onClickedGuideView());
            return this;
        }

        public GuideView build() {
            // Adds the guide view with the width and height set earlier, so setCustomGuideView and
            // setWidthHight must come before build.
            guideView.addView(guideView.customGuideView, new LayoutParams(guideView.width, guideView.height));
            return guideView;
        }
    }
}
