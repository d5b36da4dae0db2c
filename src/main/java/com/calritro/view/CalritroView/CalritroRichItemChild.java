/*
 * Keeps a vertical stack of Line views, which the engine addresses by index, along with the
 * controls placed inside each line. All styling goes through applyLineStyle. It lays a
 * border-coloured layer under the line's own background, insets that background by the border
 * widths, and sets the line's height and spacing. The border and spacing setters reapply this to
 * every line. Scrolling moves this view with scrollTo, and the line at a given scroll position is
 * found from the children's bottoms. Group headers are flagged lines, numbered in order from the
 * top.
 */
package com.calritro.view.CalritroView;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calritro.control.ViewOperation;
import com.calleto.calleto;

/**
 * The lines of a rich item, one under another, scrolled to the line shown. A line has its height and its normal
 * and active (pressed) backgrounds: a colour for BM_COLOR_FILL ("N" or "color,N"), else an image file in that fill
 * mode. Its items are controls found by handle, placed at their rectangle in the line.
 */
public class CalritroRichItemChild extends LinearLayout {
	/**
	 * Left, top, right and bottom insets, in that order, as InsetDrawable takes them.
	 */
	private int[] mBorderWidth = new int[4];
	private int mBorderColor;
	private int mLineSpace;

	private class Line extends RelativeLayout {
		int bckMode;
		String bckGnd;
		int actMode;
		String actGnd;
		int height;
		boolean groupHeader;

		Line(int bckMode, String bckGnd, int actMode, String actGnd, int height) {
			super(calleto.mContext);
			this.bckMode = bckMode;
			this.bckGnd = bckGnd;
			this.actMode = actMode;
			this.actGnd = actGnd;
			this.height = height;
			// Lets a line take focus on touch, which the focus-index lookups read back.
			setFocusableInTouchMode(true);
		}
	}

	public CalritroRichItemChild(int viewId) {
		super(calleto.mContext);
		setOrientation(VERTICAL);
	}

	private Line getLine(int index) {
		// An index out of range gives null, which callers turn into false or -1.
		return (index >= 0 && index < getChildCount()) ? (Line) getChildAt(index) : null;
	}

	private void applyLineStyle(Line line) {
		line.setBackgroundDrawable(null);
		if (line.bckMode == CalritroViewUtil.BM_COLOR_FILL) {
			CalritroViewUtil.setViewNormalBckColor(line, parseColor(line.bckGnd));
		} else {
			CalritroViewUtil.setViewNormalBckImage(line, line.bckMode, line.bckGnd, getContext());
		}
		if (line.actMode == CalritroViewUtil.BM_COLOR_FILL) {
			CalritroViewUtil.setViewPressBckColor(line, parseColor(line.actGnd));
		} else {
			CalritroViewUtil.setViewPressBckImage(line, line.actMode, line.actGnd, getContext());
		}
		// With borders {2,1,2,1}, the line's background is drawn 2 px in from the left and right
		// and 1 px in from the top and bottom. The ColorDrawable beneath shows through that margin
		// as the border.
		Drawable inner = new InsetDrawable(line.getBackground(), mBorderWidth[0], mBorderWidth[1], mBorderWidth[2], mBorderWidth[3]);
		line.setBackgroundDrawable(new LayerDrawable(new Drawable[] { new ColorDrawable(mBorderColor), inner }));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, line.height);
		// The spacing is a bottom margin, so the last line has it below as well.
		layoutParams.bottomMargin = mLineSpace;
		line.setLayoutParams(layoutParams);
	}

	private static int parseColor(String color) {
		// Takes the text after the first comma, or the whole string when there is no comma. Both
		// "color,255" and "255" give 255.
		return Integer.parseInt(color.substring(color.indexOf(',') + 1));
	}

	private void applyAllLineStyles() {
		for (int i = 0; i < getChildCount(); i++) {
			applyLineStyle((Line) getChildAt(i));
		}
	}

	public int itemAddLine(int nBckMode, String backGnd, int nActMode, String nActGnd, int nLineHeight) {
		return insertLine(getChildCount(), nBckMode, backGnd, nActMode, nActGnd, nLineHeight);
	}

	public int insertLine(int nLineIndex, int nBckMode, String nBckGnd, int nActMode, String nActGnd, int nLineHeight) {
		// An index equal to the line count appends the line. Anything beyond that adds nothing and
		// returns -1.
		if (nLineIndex < 0 || nLineIndex > getChildCount()) {
			return -1;
		}
		Line line = new Line(nBckMode, nBckGnd, nActMode, nActGnd, nLineHeight);
		// Styling first gives the line its LayoutParams, which addView then keeps.
		applyLineStyle(line);
		addView(line, nLineIndex);
		return nLineIndex;
	}

	public boolean delLine(int nIndex) {
		if (getLine(nIndex) == null) {
			return false;
		}
		removeViewAt(nIndex);
		return true;
	}

	public boolean delAllLine() {
		removeAllViews();
		scrollTo(0, 0);
		return true;
	}

	private int getLineIndexAt(int y) {
		for (int i = 0; i < getChildCount(); i++) {
			if (y < getChildAt(i).getBottom()) {
				return i;
			}
		}
		return getChildCount() - 1;
	}

	public int getShowLineIndex() {
		return getLineIndexAt(getScrollY());
	}

	public int getScreenLastLineIndex() {
		// The last visible pixel row is at scrollY plus height minus one.
		return getLineIndexAt(getScrollY() + getHeight() - 1);
	}

	public boolean setShowLineIndex(int index) {
		Line line = getLine(index);
		if (line == null) {
			return false;
		}
		scrollTo(0, line.getTop());
		return true;
	}

	private boolean placeItem(Line line, int index, boolean replace, int pChildHandle, int nX, int nY, int nWidth, int nHeight) {
		View item = ViewOperation.getControl(pChildHandle);
		// For insertion, index may equal the item count, which appends. For replacement, index
		// must name an existing item. Both the line and the control must exist.
		if (line == null || item == null || index < 0 || index > line.getChildCount() - (replace ? 1 : 0)) {
			return false;
		}
		if (replace) {
			line.removeViewAt(index);
		}
		// A view can have only one parent, so the control is detached from its old parent before
		// addView.
		if (item.getParent() != null) {
			((ViewGroup) item.getParent()).removeView(item);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nWidth, nHeight);
		layoutParams.leftMargin = nX;
		layoutParams.topMargin = nY;
		// min keeps the index in range when the control was already in this line. For example,
		// with 2 items, replacing index 1 with the item at index 0 removes both, and the control
		// goes back in at 0.
		line.addView(item, Math.min(index, line.getChildCount()), layoutParams);
		return true;
	}

	public boolean item_AddCtrl(int nLineIndex, int pChildHandle, int nX, int nY, int nWidth, int nHeight) {
		Line line = getLine(nLineIndex);
		// Appends at the line's end. A missing line is passed on as null, and placeItem rejects
		// it.
		return placeItem(line, line == null ? 0 : line.getChildCount(), false, pChildHandle, nX, nY, nWidth, nHeight);
	}

	public boolean item_SetCtrl(int nLineIndex, int nItemIndex, int pChildHandle, int nX, int nY, int nWidth, int nHeight) {
		return placeItem(getLine(nLineIndex), nItemIndex, true, pChildHandle, nX, nY, nWidth, nHeight);
	}

	/**
	 * The line that holds the focus, -1 when none does.
	 */
	public int getFocusLineIndex() {
		return indexOfChild(getFocusedChild());
	}

	public int getFocusItemIndex(CalritroRichItemChild child) {
		// Reads focus from the given child rather than from this view: first the focused line,
		// then the focused item inside it.
		ViewGroup line = (ViewGroup) child.getFocusedChild();
		return line == null ? -1 : line.indexOfChild(line.getFocusedChild());
	}

	/**
	 * Indents the first line of the item's text by iCount characters.
	 */
	public boolean BERUI_RichItem_SetItemTextIndent(int iLineIndex, int iItemIndex, int iCount) {
		Line line = getLine(iLineIndex);
		View item = line == null ? null : line.getChildAt(iItemIndex);
		if (!(item instanceof TextView)) {
			return false;
		}
		TextView textView = (TextView) item;
		SpannableString text = new SpannableString(textView.getText());
		// The margin is iCount times the text size in pixels. For example, 2 at 32 px text gives
		// 64 px on the first line and 0 on the following ones.
		text.setSpan(new LeadingMarginSpan.Standard((int) (iCount * textView.getTextSize()), 0), 0, text.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(text);
		return true;
	}

	/**
	 * Makes the line a group header; returns its group's index among the headers, -1 for no such line.
	 */
	public int setGroupHeader(int iLineIndex) {
		Line line = getLine(iLineIndex);
		if (line == null) {
			return -1;
		}
		line.groupHeader = true;
		int group = -1;
		for (int i = 0; i <= iLineIndex; i++) {
			group += getLine(i).groupHeader ? 1 : 0;
		}
		return group;
	}

	public int getLineIndexByGroupHeader(int iGroupIndex) {
		for (int i = 0, group = -1; i < getChildCount(); i++) {
			// ++group runs only for header lines, so group holds the header's order from the top.
			if (getLine(i).groupHeader && ++group == iGroupIndex) {
				return i;
			}
		}
		return -1;
	}

	public void setLineBorderWidth(int uiLeftBorderWidth, int uiTopBorderWidth, int uiRightBorderWidth, int uiBottomBorderWidth) {
		mBorderWidth = new int[] { uiLeftBorderWidth, uiTopBorderWidth, uiRightBorderWidth, uiBottomBorderWidth };
		applyAllLineStyles();
	}

	public void setLineBorderColor(int uiBorderColor) {
		// Forces full opacity, so 0x336699 is drawn as 0xFF336699.
		mBorderColor = 0xFF000000 | uiBorderColor;
		applyAllLineStyles();
	}

	public void setLineSpace(int uiLineSpace) {
		mLineSpace = uiLineSpace;
		applyAllLineStyles();
	}

	public boolean UI_Nat_RichItem_SetLineHeight(int nIndex, int nLineHeight) {
		Line line = getLine(nIndex);
		if (line == null) {
			return false;
		}
		line.height = nLineHeight;
		// Reapplying the style rebuilds the layout params with the new height.
		applyLineStyle(line);
		return true;
	}

	public View recyclerfindViews(int id) {
		return findViewById(id);
	}

	public void destoryRecycler() {
		delAllLine();
	}
}
