/*
 * Android Button that carries one arbitrary object in the public field obj, so code handling the
 * button can read data attached to it.
 */
package com.zalmevex.mapview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonWithObject extends Button {
	public Object obj;

	// 代用父类构造函数
	public ButtonWithObject(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 代用父类构造函数
	public ButtonWithObject(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 代用父类构造函数
	public ButtonWithObject(Context context) {
		super(context);
	}

}
