/*
 * Wraps one CalritroRichItemChild in a pull-to-refresh layout and passes each line, item, focus,
 * group and border call straight to that child, returning its result. The constructor creates the
 * child under a newly generated id. createRecyclerView then attaches this container under that
 * same id and adds it to CalritroViewUtil.richitemArray, so CalritroViewUtil.getViewFromRichitem
 * can search it. UI_Nat_DestroyRichitem reverses those steps: it tears down the child, removes
 * this container from the list, then detaches it.
 */
package com.calritro.view.CalritroView;

import android.view.View;

import com.calritro.control.ControlIdFactory;
import com.calritro.view.pullrefreshlayout.PullRefreshLayout;
import com.calleto.calleto;

/**
 * This wraps a single CalritroRichItemChild and forwards every line and item operation to it.
 */
public class CalritroRichItemPullrefresh extends PullRefreshLayout{
	 /**
	  * Generated once in the constructor, given to the child, set as this layout's id by
	  * createRecyclerView and returned as the caller's handle.
	  */
	 private int viewId;
	 /**
	  * The only view this layout adds itself; every forwarding method below targets it.
	  */
	 public CalritroRichItemChild calritroRecyclerView;

	 /**
	  * calleto.mContext must already be set, since it is the context of both this layout and its
	  * child.
	  */
	 public CalritroRichItemPullrefresh() {
		super(calleto.mContext);
		viewId = ControlIdFactory.generalId(6);
		calritroRecyclerView = new CalritroRichItemChild(viewId);
		addView(calritroRecyclerView);
	}
	 
	/**
	 * First searches the normal view tree below this layout, and only if that finds nothing falls
	 * back to the child's own lookup; a null return means neither found the id.
	 */
	public View recyclerFindViewById(int Id) {
		View view = findViewById(Id);
		if(view == null){
		 view = calritroRecyclerView.recyclerfindViews(Id);
		}
		return view;
	}

	 /**
	  * addCalriTroView sets viewId as this view's id and attaches it under pParentCtrl, or
	  * registers it with ViewOperation when no parent is found. Registering in richitemArray
	  * afterwards makes its children reachable by id through getViewFromRichitem.
	  */
	 public int createRecyclerView(int pParentCtrl, int left, int top, int right, int bottom){
		 CalritroViewUtil.addCalriTroView(pParentCtrl, left, top, right, bottom, this, viewId);
		 CalritroViewUtil.richitemArray.add(this);
		 return viewId;
	 }
	 
	 /**
	  * The child is torn down first, then the entry leaves richitemArray so lookups stop reaching
	  * it, and only then is the view detached and ctrl removed from ViewOperation.
	  */
	 void UI_Nat_DestroyRichitem(int ctrl){
		 calritroRecyclerView.destoryRecycler();
		 CalritroViewUtil.richitemArray.remove(this);
		 CalritroViewUtil.destroyCalritroView(ctrl, this);
		 System.gc();
	 }
	 
	 public int itemAddLine(int nBckMode, String backGnd, int nActMode, String nActGnd,int nLineHeight) {
		 return calritroRecyclerView.itemAddLine(nBckMode, backGnd, nActMode, nActGnd, nLineHeight);
	 }
	 public int insertLine(int nLineIndex,int nBckMode, String nBckGnd, int nActMode, String nActGnd, int nLineHeight) {
		return calritroRecyclerView.insertLine(nLineIndex, nBckMode, nBckGnd, nActMode, nActGnd, nLineHeight);
	 }
		 
	 public boolean delLine(int nIndex) {
		 return calritroRecyclerView.delLine(nIndex);
	 }
	 public boolean delAllLine() {
		 return calritroRecyclerView.delAllLine();
	 }
	 public int getShowLineIndex () {
		 return calritroRecyclerView.getShowLineIndex();
	 }
	 public int getScreenLastLineIndex() {
		 return calritroRecyclerView.getScreenLastLineIndex();
	 }
	 public boolean setShowLineIndex(int index) {
		 return calritroRecyclerView.setShowLineIndex(index);
	 }

	 public boolean item_AddCtrl(int nLineIndex, int pChildHandle, int nX, int nY, int nWidth, int nHeight) {
		 return calritroRecyclerView.item_AddCtrl(nLineIndex, pChildHandle, nX, nY, nWidth, nHeight);
	 }
	 public boolean item_SetCtrl(int nLineIndex, int nItemIndex, int pChildHandle, int nX, int nY, int nWidth, int nHeight) {
		 return calritroRecyclerView.item_SetCtrl(nLineIndex, nItemIndex, pChildHandle, nX, nY, nWidth, nHeight);
	 }
	 public int getFocusLineIndex() {
		 return calritroRecyclerView.getFocusLineIndex();
	 }
	 public int getFocusItemIndex() {
		 // The child is passed to its own method as the argument.
		 return calritroRecyclerView.getFocusItemIndex(calritroRecyclerView);
	 }
	 public boolean BERUI_RichItem_SetItemTextIndent(int iLineIndex, int iItemIndex, int iCount){
		 return calritroRecyclerView.BERUI_RichItem_SetItemTextIndent(iLineIndex, iItemIndex, iCount);
	 }
	 public int setGroupHeader(int iLineIndex){
		return calritroRecyclerView.setGroupHeader(iLineIndex);
	 }
	 
	 public int getLineIndexByGroupHeader(int iGroupIndex){
		 return calritroRecyclerView.getLineIndexByGroupHeader(iGroupIndex);
	 }
	 public boolean setFristLineHide(boolean isHide) {
		 return true;
	 }
	 public void setLineBorderWidth(int uiLeftBorderWidth, int uiTopBorderWidth, int uiRightBorderWidth, int uiBottomBorderWidth) {
		 calritroRecyclerView.setLineBorderWidth(uiLeftBorderWidth, uiTopBorderWidth, uiRightBorderWidth, uiBottomBorderWidth);
	 }
	 public void setLineBorderColor(int uiBorderColor) {
		 calritroRecyclerView.setLineBorderColor(uiBorderColor);
	 }
	 public void setLineSpace(int uiLineSpace) {
		 calritroRecyclerView.setLineSpace(uiLineSpace);
	 }
	 public boolean UI_Nat_RichItem_SetLineHeight(int nIndex, int nLineHeight) {
		 return calritroRecyclerView.UI_Nat_RichItem_SetLineHeight(nIndex, nLineHeight);
	 }

}
