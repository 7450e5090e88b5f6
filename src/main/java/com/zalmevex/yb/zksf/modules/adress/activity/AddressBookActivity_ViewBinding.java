/*
 * Connects AddressBookActivity to its views. The constructor finds frame_content and stores it in
 * the activity's field, then routes clicks on editText to onClick through a debouncing listener.
 * The one-argument constructor searches the window's decor view, and unbind undoes both bindings.
 */
package com.zalmevex.yb.zksf.modules.adress.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.yb.zksf.R;

public class AddressBookActivity_ViewBinding implements Unbinder {
  private AddressBookActivity target;

  private View viewEditText;

  @UiThread
  public AddressBookActivity_ViewBinding(AddressBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressBookActivity_ViewBinding(final AddressBookActivity target, View source) {
    this.target = target;

    View view;
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.editText, "method 'onClick'");
    viewEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressBookActivity target = this.target;
    // A second unbind throws here, because the first call nulls target before clearing anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;

    // The listener is removed so the view no longer calls into the activity after unbinding.
    viewEditText.setOnClickListener(null);
    viewEditText = null;
  }
}
