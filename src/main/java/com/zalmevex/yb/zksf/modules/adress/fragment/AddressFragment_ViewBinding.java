/*
 * Wires an AddressFragment's list, container, horizontal scroll view and progress bar from a root
 * view, and forwards each list item tap to the fragment's OnItemClick with the tapped position.
 * The constructor must run before those fields are used. unbind reverses it once by clearing the
 * fields and the item-click listener.
 */
package com.zalmevex.yb.zksf.modules.adress.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevex.yb.zksf.R;

public class AddressFragment_ViewBinding implements Unbinder {
  private AddressFragment target;

  /**
   * Holds the list view so unbind can still detach the item-click listener after target.listView
   * has been set to null.
   */
  private View listViewView;

  @UiThread
  public AddressFragment_ViewBinding(final AddressFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if R.id.listView is absent under source, and the description string
    // only names what was expected in that error.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'OnItemClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.OnItemClick(position);
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linearLayout'", LinearLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.hor_scroll_view, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressFragment target = this.target;
    // A second unbind call fails fast here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.linearLayout = null;
    target.horizontalScrollView = null;
    target.progressBar = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
  }
}
