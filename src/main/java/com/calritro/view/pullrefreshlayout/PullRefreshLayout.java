package com.calritro.view.pullrefreshlayout;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The container of a pull-to-refresh view; its content fills it.
 */
public class PullRefreshLayout extends LinearLayout {
	public PullRefreshLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
