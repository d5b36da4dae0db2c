package com.calritro.view.pullrefreshlayout;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calritro.view.CalritroView.CalritroViewUtil;
import com.calleto.shop.R;

/**
 * The container of a pull-to-refresh view; its content fills it. With refresh on, pulling the content down while it
 * is at its top shows the loading info and calls onRefresh; refreshComplete hides the info again.
 */
public class PullRefreshLayout extends RelativeLayout {
	private boolean mRefreshEnabled;
	private boolean mRefreshing;
	private float mDownY;
	private TextView mLoadingInfo;

	public PullRefreshLayout(Context context) {
		super(context);
		mLoadingInfo = new TextView(context);
		mLoadingInfo.setText(R.string.refresh_loading);
		mLoadingInfo.setVisibility(GONE);
		setRefreshLoadingInfoProperty(0, 0x333333, 14, 255, 0xEEEEEE);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setRefreshMode(int mode) {
		mRefreshEnabled = mode != 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mRefreshEnabled && !mRefreshing
				&& event.getY() - mDownY > CalritroViewUtil.dip2px(getContext(), 50) && !canContentScrollUp()) {
			mRefreshing = true;
			mLoadingInfo.setVisibility(VISIBLE);
			mLoadingInfo.bringToFront();
			onRefresh();
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean canContentScrollUp() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).canScrollVertically(-1)) {
				return true;
			}
		}
		return false;
	}

	protected void onRefresh() {
	}

	public void refreshComplete() {
		mRefreshing = false;
		mLoadingInfo.setVisibility(GONE);
	}

	/**
	 * position 0 shows the info at the top, any other at the bottom; colours are made opaque, alpha is 0 to 255.
	 */
	public void setRefreshLoadingInfoProperty(int position, int textColor, int textSize, int alpha, int bgColor) {
		removeView(mLoadingInfo);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(position == 0 ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
		addView(mLoadingInfo, layoutParams);
		mLoadingInfo.setTextColor(0xFF000000 | textColor);
		mLoadingInfo.setTextSize(textSize);
		mLoadingInfo.setAlpha(alpha / 255f);
		mLoadingInfo.setBackgroundColor(0xFF000000 | bgColor);
	}
}
