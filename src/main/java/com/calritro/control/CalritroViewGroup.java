package com.calritro.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A window or view group whose controls are placed at the rectangle the engine gives.
 */
public class CalritroViewGroup extends RelativeLayout {
	public CalritroViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addCalritroView(View view, int left, int top, int right, int bottom) {
		LayoutParams layoutParams = new LayoutParams(right - left, bottom - top);
		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;
		addView(view, layoutParams);
	}
}
