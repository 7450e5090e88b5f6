/*
 * Fills MainActivity's two @BindView fields, viewPager and alphaIndicator, by looking up their ids
 * in the given view (by default the window's decor view), and fails if either view is missing or
 * has the wrong type. unbind nulls both fields and the stored target, so calling it a second time
 * throws IllegalStateException.
 */
package com.zalmevex.yb.zksf.modules.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.taltanor.commons.libs.CustomViewPager;
import com.zalmevex.yb.zksf.R;
import com.lzy.widget.AlphaIndicator;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.alphaIndicator = Utils.findRequiredViewAsType(source, R.id.alphaIndicator, "field 'alphaIndicator'", AlphaIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.alphaIndicator = null;
  }
}
