/*
 * Connects LoginActivity's two edit texts, button, checkbox and label to views found under a root
 * view. Taps on the button, the label and the three bottom views are all routed to onViewClicked.
 * The one-argument constructor uses the window's decor view as that root. unbind clears the fields
 * and the five click listeners once, and calling it again throws.
 */
package com.zalmevex.yb.zksf.modules.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.yb.zksf.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each of these five saved views lets unbind detach its listener. The three bottom views have no
   * field in the activity, so these are the only references kept to them.
   */
  private View btnLoginView;

  private View textViewView;

  private View loginBottom1View;

  private View loginBottom2View;

  private View loginBottom3View;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the window's top-level view, so every id below is searched across the
    // whole content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.editUserCode = Utils.findRequiredViewAsType(source, R.id.edit_user_code, "field 'editUserCode'", AppCompatEditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in rapid succession, so a
    // fast double tap on login reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.textView, "field 'textView' and method 'onViewClicked'");
    target.textView = Utils.castView(view, R.id.textView, "field 'textView'", TextView.class);
    textViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Only a method is bound for this view, so the description names just 'onViewClicked' and no
    // cast to a field type is needed.
    view = Utils.findRequiredView(source, R.id.login_bottom1, "method 'onViewClicked'");
    loginBottom1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bottom2, "method 'onViewClicked'");
    loginBottom2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bottom3, "method 'onViewClicked'");
    loginBottom3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUserCode = null;
    target.editPassword = null;
    target.btnLogin = null;
    target.checkBox = null;
    target.textView = null;

    // Removing each listener stops the views from keeping a reference to the listener after
    // unbind.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    textViewView.setOnClickListener(null);
    textViewView = null;
    loginBottom1View.setOnClickListener(null);
    loginBottom1View = null;
    loginBottom2View.setOnClickListener(null);
    loginBottom2View = null;
    loginBottom3View.setOnClickListener(null);
    loginBottom3View = null;
  }
}
