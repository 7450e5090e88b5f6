// Stand-in for the lzy HeaderViewPager's helper (not on Maven Central): the page whose list the
// header scroll follows.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
