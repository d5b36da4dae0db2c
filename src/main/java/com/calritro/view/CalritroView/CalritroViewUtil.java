/*
 * Static helpers that connect numeric control handles to Android views and set their backgrounds,
 * alignment and fonts. addCalriTroView attaches a view under a window or view found from a parent
 * handle, or registers it with ViewOperation when no parent is found. Per-state background
 * drawables are kept in a view tag and rebuilt into a StateListDrawable on each change. Image
 * backgrounds are loaded from files through ImageLoader after a scale string is stored for the
 * view id. Two static tables are shared: richitemTxtViewArray holds each text view's background
 * path by id, and richitemArray lists the live rich item containers that id lookups search.
 * putTextViewBckToArray stores a path and applies it if the view exists; addCalriTroView applies a
 * stored path to a plain text view attached without a background.
 */
package com.calritro.view.CalritroView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calritro.control.BerWindowManager;
import com.calritro.control.CalritroViewGroup;
import com.calritro.control.ControlIdFactory;
import com.calritro.control.ViewOperation;
import com.calleto.calleto;
import com.calleto.shop.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * View 通用方法集合
 */
public class CalritroViewUtil {
	public static final int DEFAULT_HEIGHT = 60; //默认视图查看里items的高度
	/**
	 * Key for the normal state in a view's per-state drawable table; setViewBackground adds it
	 * last with an empty state set, so it matches whenever no other state does.
	 */
	private static final int view_state_normal = -100;
	
	/**图片填充模式枚举*/
	public static final int BM_COLOR_FILL = 0;				///< 纯色填充条目背景，图片坐标位置无意义
	public static final int BM_PIC_CENTER = 1;				///< 图片居中填充，图片坐标位置无意义
	public static final int BM_PIC_FILL = 2;					///< 图片平铺填充，图片坐标位置为图片的填充起始位置
	public static final int BM_PIC_ZOOM = 3;  				///< 图片缩放填充，图片坐标位置无意义
	public static final int BM_PIC_CENTER_TM = 4;	//居中填充非拉伸效果
	public static final int BM_PIC_FILL_Tz = 5;		//图片填充特征
	public static final int BM_PIC_ZOOM_TM = 6;		//图片拉伸非变形效果
	public static final int BM_NONE = 7;		//无背景图片
	public static final int BM_PIC_ZOOM_9Grid = 8;   //九宫格拉伸
	public static final int BM_PIC_CENTER_RATIO = 9; // 居中，适应屏幕

	/**
	 * Values are either "color,N" with N a decimal colour (0 means transparent, anything else is
	 * drawn fully opaque) or an image file path.
	 */
	private static SparseArray<String> richitemTxtViewArray = new SparseArray<String>();//保存textview的背景路径
	/**
	 * Entries are added by createRecyclerView and removed when the container is destroyed;
	 * getViewFromRichitem searches them in the order they were added.
	 */
	public static ArrayList<CalritroRichItemPullrefresh> richitemArray = new ArrayList<CalritroRichItemPullrefresh>();

	public static CalritroViewListener calritroViewListener = new CalritroViewListener();
	/**
	 * No memory or disk caching and RGB_565 (no alpha, two bytes a pixel), so each setImageBck
	 * call decodes the file again.
	 */
	static DisplayImageOptions avatarImagesOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(false) 
            .build();
	
	public static void addCalriTroView(int pParentCtrl,int left,int top,int right,int bottom,View view, int viewId) {
		Object o = null;
		int pType = 0;
		// The id is set first on every path, so the stored text view background and any later
		// lookup by viewId find the view whichever way it is attached.
		view.setId(viewId);
		// A zero handle, an unknown control type or a parent not found leaves o null and sends the
		// view to the ViewOperation branch.
		if (pParentCtrl != 0) {
			pType = ControlIdFactory.getControlType(pParentCtrl);
			switch (pType) {
			case 1: {
				o = BerWindowManager.getWindObject(pParentCtrl);
				break;
			}
			case 2: {
				o = ViewOperation.findViewById(pParentCtrl);
				break;
			}
			}
		}
		
		if (o != null) {
			// A plain text view without a background gets its stored path or colour applied before
			// it is added to the parent.
			if(CalritroViewUtil.isTextView(view)){
				if(view.getBackground() == null){
				Log.i("berbonview", "berbonview addCalriTroViewviewv="+view);
				setTextViewBck(view);
				}
			}
			// Type 1 hands the four edges to the window group. Type 2 converts them to size and
			// margins: edges (10, 20, 110, 70) give a 100 x 50 view at leftMargin 10 and topMargin
			// 20. A CalritroTableViewParent gets wrap_content instead.
			switch (pType) {
			case 1: {
				((CalritroViewGroup)o).addCalritroView(view,left,top,right,bottom);
				
				break;
			}
			case 2: {
				if(view instanceof CalritroTableViewParent){
				   RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				   // Layout params the view already has are kept; the new ones are used only when
				   // it has none.
				   if(view.getLayoutParams() == null){
					   ((ViewGroup) o).addView(view, layoutParams);
				   }else{
					   ((ViewGroup) o).addView(view);
				   }//end if
				}else{
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right - left, bottom - top);
					layoutParams.topMargin = top;
					layoutParams.leftMargin = left;
					if(view.getLayoutParams() == null){
					((ViewGroup) o).addView(view, layoutParams);
					}else{
						((ViewGroup) o).addView(view);
					}//end if	
				}//end if		
				break;
			}
			}
		} else {
			// With no parent, the view is only registered and given layout params; it is not added
			// to any ViewGroup here.
			ViewOperation.addControl(viewId, view);
			if(!(view instanceof CalritroTableViewParent)){
			RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(right - left, bottom - top);
			lay.topMargin = top;
			lay.leftMargin = left;
			if(view.getLayoutParams() == null){//已有布局参数时不覆盖
				view.setLayoutParams(lay);
			}
			}else{
				RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				if(view.getLayoutParams() == null){//已有布局参数时不覆盖
					view.setLayoutParams(lay);
				}	
			}
		}
	}
	
	public static boolean setCalritroViewBackImg(View view, String pImgPath, int nImgWidth, int nImgHeight) {
		try {
			Log.i("berbonview", "berbonview setCalritroViewBackImg view="+view + ",pImgPath "+pImgPath);
			// false comes back only when the file cannot be opened or read as an image. The bitmap
			// is scaled to exactly nImgWidth x nImgHeight, without keeping its aspect ratio.
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(pImgPath));
			Bitmap src = BitmapFactory.decodeStream(in);
			in.close();
			if (src == null) {
				return false;
			}
			Bitmap bitmap = Bitmap.createScaledBitmap(src, nImgWidth,nImgHeight, true);
			BitmapDrawable drawable = new BitmapDrawable(calleto.mContext.getResources(),bitmap);
			view.setBackgroundDrawable(drawable);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * delControl runs even when the view was never attached, so an unattached control is still
	 * unregistered.
	 */
	public static void destroyCalritroView(int ctrl,View view) {
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		ViewOperation.delControl(ctrl);
		System.gc();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest pixel: 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static void setViewNormalBckColor(View v, int color) {
		// OR-ing in 0xFF000000 forces full alpha, so 0x123456 becomes 0xFF123456 and any alpha
		// passed in is lost.
		final int c = 0xFF000000 | color;
		Drawable d = new ColorDrawable(c);
		setViewBackground(v, view_state_normal, d);
	}

	public static void setViewPressBckColor(View v, int color) {
		final int c = 0xFF000000 | color;
		Drawable d = new ColorDrawable(c);
		setViewBackground(v, android.R.attr.state_pressed, d);	
	}

	public static void setViewBackground(View v, int state, Drawable drawable) {
		// Keeping every state's drawable in a tag lets a later pressed-colour call keep the
		// earlier normal colour, because the whole StateListDrawable is rebuilt from this table
		// each time.
		SparseArray<Drawable> bgs = (SparseArray<Drawable>) v.getTag(R.id.state_normal_bg);
		if (bgs == null) {
			bgs = new SparseArray<Drawable>();
			v.setTag(R.id.state_normal_bg, bgs);
		}

		bgs.put(state, drawable);
		Drawable nor = bgs.get(view_state_normal);
		StateListDrawable sd = new StateListDrawable();
		for (int i = 0, isize = bgs.size(); i < isize; i++) {
			int st = bgs.keyAt(i);
			if (st == view_state_normal) {
				continue;
			}
			sd.addState(new int[] { st }, bgs.get(st));
		}
		// Added last because a StateListDrawable uses the first entry that matches, and an empty
		// state set matches every state.
		sd.addState(new int[] {}, nor);
		{
			v.setBackgroundDrawable(sd);
		}
	}

	public static void setViewNormalBckImage(View view, int fillMode,String imgPath, Context context) {
		if (view == null)
			return;
		// The context argument is not used; resources come from calleto.mContext, while the
		// pressed variant below uses the passed context.
		ViewOperation.setViewBckImage(view, view_state_normal, fillMode, imgPath, calleto.mContext.getResources(), 0, 0, 0, 0);
	}

	public static void setViewPressBckImage(View view, int fillMode,String imgPath, Context context) {
		if (view == null)
			return;

		ViewOperation.setViewBckImage(view,
				android.R.attr.state_pressed, fillMode, imgPath, context.getResources(), 0, 0, 0, 0);
	}

	/**
	 * BM_NONE returns null; BM_PIC_CENTER, BM_PIC_FILL and BM_PIC_ZOOM change the same drawable
	 * and return it; every other mode returns it unchanged.
	 */
	public static Drawable createDrawableWithMode(int mode, BitmapDrawable bd) {
		if(mode == BM_NONE){
			bd = null;
		}else if (mode == BM_PIC_CENTER) {
			bd.setGravity(Gravity.CENTER);
		} else if (mode == BM_PIC_FILL) {
			bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		} else if (mode == BM_PIC_ZOOM) {
			bd.setGravity(Gravity.FILL);
		}
		return bd;
	}

	/**
	 * Codes 1 to 10 each map to one gravity; any other code leaves g at 0, so the view's gravity
	 * is not touched.
	 */
	public static void setViewText(TextView view, int align) {
		int g = 0;
		switch (align) {
		case 1:
			g = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			break;
		case 2:
			g = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 3:
			g = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			break;
		case 4:
			g = Gravity.CENTER;
			break;

		case 5:
			g = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			break;
		case 6:
			g = Gravity.RIGHT | Gravity.TOP;
			break;

		case 7:
			g = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			break;
		case 8:
			g = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case 9:
			g = Gravity.LEFT | Gravity.TOP;
			break;
		case 10:
			g = Gravity.CENTER_VERTICAL;
			break;
		default:
			break;
		}
		if (g != 0) {
			view.setGravity(g);
		}
	}

	public static void setViewFont(TextView view, byte nFontFlag) {
		// The flags start with anti-alias. setFlags replaces every paint flag, so flags set
		// earlier are cleared. For example, nFontFlag 0x5 gives anti-alias, fake bold and
		// underline.
		int paintFlags = Paint.ANTI_ALIAS_FLAG;
		if ((nFontFlag & 0x1) == (0x1)) {
			paintFlags |= Paint.FAKE_BOLD_TEXT_FLAG;// 粗体
		}
		if ((nFontFlag & 0x2) == (0x2)) {
			// The italic bit replaces the typeface with monospace italic, not just the style of
			// the current one.
			view.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);// 斜体
		}
		if ((nFontFlag & 0x4) == (0x4)) {
			paintFlags |= Paint.UNDERLINE_TEXT_FLAG;// 下划线
		}
		if ((nFontFlag & 0x8) == (0x8)) {
			paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;// 删除线
		}
		view.getPaint().setFlags(paintFlags);
	}
		
	/**
	 * Runs in two phases. A local file whose EXIF orientation says 90, 180 or 270 degrees is
	 * decoded, rotated and written back over itself. Then, with a non-null view and path, an
	 * "http" path returns without loading, a "color,N" path sets a solid colour, and any other
	 * path is shown as a file through ImageLoader.
	 */
	public static void setImageBck(View img, String path){		
		// 按照 EXIF 方向信息旋转图片并写回文件
		try {
			int nDegree = 0;
			// A null path, a missing file or any other orientation leaves nDegree at 0, so the
			// file is not rewritten.
			if ((path != null) && (new File(path).exists())) {
			
					ExifInterface exifInterface = new ExifInterface(path);
					// 获取图片的旋转信息
					int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
					if (ExifInterface.ORIENTATION_ROTATE_90 == orientation) {
						nDegree = 90;
					} else if (ExifInterface.ORIENTATION_ROTATE_180 == orientation) {
						nDegree = 180;
					} else if (ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
						nDegree = 270;
					}
				
			}
			if (nDegree > 0) {
				int newWidth, newHeight;
				Bitmap resizedBitmap, newBmp;
				Matrix matrix;
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				// 获取图片的宽和高
				newWidth = bitmap.getWidth();
				newHeight = bitmap.getHeight();
				FileOutputStream fosOut;
				// 创建操作图片用的 matrix 对象
				matrix = new Matrix();
				matrix.reset();
				matrix.setRotate(nDegree);
				// 创建旋转图片
				resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, newWidth,
						newHeight, matrix, true);
				// 创建缩放图片
				newBmp = Bitmap.createScaledBitmap(resizedBitmap, resizedBitmap.getWidth(),
						resizedBitmap.getHeight(), true);

				fosOut = new FileOutputStream(path);
				// 将图片写到文件
				if (path.toLowerCase().endsWith("png")) {
					newBmp.compress(Bitmap.CompressFormat.PNG, 100, fosOut);
				} else {
					newBmp.compress(Bitmap.CompressFormat.JPEG, 100, fosOut);
				}
				fosOut.close();

				// 回收图片
				resizedBitmap.recycle();
				bitmap.recycle();
				newBmp.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
				
		if(img !=null && path !=null){
			Log.i("berbonview", "berbonview 11111 setImageBck img="+img+",path "+path);
			if(path.startsWith("http")){
				return;
			}else if(path.startsWith("color")){
			   // N is parsed as a decimal integer; "color,255" becomes 0xFF0000FF, and 0 gives a
			   // transparent background.
			   int color = Integer.valueOf(path.split(",")[1]);   //特殊背景view
			   if(color == 0){
				   img.setBackgroundColor(0x00000000);
			   }else{
				   img.setBackgroundColor(0xFF000000 | color);
			   }
			   return;
			}else{
				
				int mode = ViewOperation.getViewBkgMode(img);
				Log.i("berbonview", "berbonview setImageBck img="+img+",mode "+mode);
	    		  //九宫格不支持拉伸，由于缩放会失真
	    		  if(mode == BM_PIC_ZOOM_9Grid || mode == BM_PIC_CENTER_RATIO){
	    		   String strPatch = ViewOperation.get9PicParam(img);
	    		   Log.i("berbonview", "berbonview setImageBck img="+img+",p9Param "+strPatch);
	    		   if(strPatch == null){
	    		    strPatch = "0,0,0,0";
	    		   }
	    		   ImageLoader.bckScalArray.put(img.getId(), String.valueOf(ViewOperation.getViewDisplayXScale(img.getId()))
	    		     +"," + String.valueOf(ViewOperation.getViewDisplayYScale(img.getId())) + "," +ViewOperation.getViewBkgMode(img)+","+ strPatch);	
	    		  }else if(mode == BM_PIC_ZOOM){//缩放会导致位置改变全屏填充
	    		   ImageLoader.bckScalArray.put(img.getId(),null);	
	    		  }else{
					ImageLoader.bckScalArray.put(img.getId(), String.valueOf(ViewOperation.getViewDisplayXScale(img.getId()))
					  +"," + String.valueOf(ViewOperation.getViewDisplayYScale(img.getId()))+ "," +ViewOperation.getViewBkgMode(img));	
				}
	    		  
			 Log.i("berbonview", "berbonview setImageBck avatarImagesOptions "+avatarImagesOptions+",path="+path);
			 // The path is turned into a file URI; a failed load is only logged and leaves the
			 // background as it was.
			 ImageLoader.getInstance(calleto.mContext).displayImage("file://"+path, new ImageViewAware(img),avatarImagesOptions,new ImageLoadingListener() {	  
			        @Override  
			        public void onLoadingStarted(String imageUri, View view) {  
			        }  
			        @Override  
			        public void onLoadingFailed(String imageUri, View view,  
			                FailReason failReason) {  
			        	FailReason.FailType failType = failReason.getType();
			        	Log.i("berbonview", "failType ="+failType);
			        }  
			        @Override  
			        public void onLoadingComplete(String imageUri, View view,  
			                Bitmap loadedImage) {  
			        }  
			        @Override  
			        public void onLoadingCancelled(String imageUri, View view) {  
			        }  
			    },null); 
			  }
			
		}
	}
	
	/**
	 * This is true for a non-Button TextView, EditText included, with a CalritroRichItemPullrefresh
	 * ancestor. The walk stops at the first FrameLayout or at the root, so containers above a
	 * FrameLayout are never checked.
	 */
	public static boolean isTextViewAccordingRichItem(View view){
		if(!(view instanceof TextView) || (view instanceof Button)){
			return false;
		}
		ViewGroup parent = null;
		if(view.getParent() != null){
			parent = (ViewGroup) view.getParent();
		}
		View rootView = view.getRootView();
		while(parent !=  null && !(parent instanceof FrameLayout) && parent != rootView){
		   if(parent instanceof CalritroRichItemPullrefresh){
			   return true;
		   }
		   parent = (ViewGroup) parent.getParent();
		}
		return false;
	}
	
	/**
	 * The walk starts at the view itself, so a CalritroRichItemPullrefresh passed in returns true.
	 */
	public static boolean isParentAccordingRichItem(ViewGroup view){
		ViewGroup parent = view;
		while(parent !=  null && !(parent instanceof FrameLayout) && parent != view.getRootView()){
		   if(parent instanceof CalritroRichItemPullrefresh){
			   return true;
		   }
		   parent = (ViewGroup) parent.getParent();
		}
		return false;
	}
	
	/**
	 * Unlike isTextViewAccordingRichItem, this also rejects EditText.
	 */
	public static boolean isTextView(View view){
		if((view instanceof TextView) && !(view instanceof Button) && !(view instanceof EditText)){
			return true;
		}
		return false;
	}
	
	/**
	 * A stored "color,N" is applied directly; any other value goes to setImageBck. A null value,
	 * when nothing is stored for the id, gets past the rotation check and fails the non-null test,
	 * so nothing changes.
	 */
	public static void setTextViewBck(View view){
		if(isTextView(view)){
			String path = richitemTxtViewArray.get(view.getId());
			if(path != null && path.startsWith("color")){  //特殊背景view
				   int color = Integer.valueOf(path.split(",")[1]);
				   if(color == 0){
					   view.setBackgroundColor(0x00000000);
				   }else{
					   view.setBackgroundColor(0xFF000000 | color);
				   }
			}else{
			Log.i("berbonview", "berbonview setTextViewBck view="+view + ", normalImg="+ richitemTxtViewArray.get(view.getId()));
			CalritroViewUtil.setImageBck(view, richitemTxtViewArray.get(view.getId()));
			}//end else path
		}//end if isTextView
	}
	
	public static int[] getPicWdthAndHeight(String path){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the image bounds are read, with no pixels decoded; a file that cannot be decoded
		// reports -1 for both sizes.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path,opts);
		return new int[] {opts.outWidth, opts.outHeight};
	}
	
	/**
	 * True for a plain text view that is not attached yet or that sits inside a rich item
	 * container; EditText and Button always give false.
	 */
	public static boolean isShouldSaveTextBck(View v){
			if(((v.getParent() == null) && isTextView(v))
					|| (CalritroViewUtil.isTextViewAccordingRichItem(v) && isTextView(v))){
				return true;
			}else{
				return false;
			}
	}
	
	/**
	 * Returns the first match in registration order, or null when no container holds the id or the
	 * list is empty.
	 */
	public static View getViewFromRichitem(int viewId){
		View view = null;
		for(int i = 0 ; i < richitemArray.size() ; i++ ){
			CalritroRichItemPullrefresh richitem = richitemArray.get(i);
			view = richitem.recyclerFindViewById(viewId);
			if(view != null){
				break;
			}
		}
		return view;
	}
	
	/**
	 * The path is stored before the lookup, so a view attached later still gets it through
	 * setTextViewBck in addCalriTroView.
	 */
	public static void putTextViewBckToArray(int viewId, String path){
		// Stored before the lookup, so a view not found now still gets this path applied when
		// addCalriTroView later attaches it.
		richitemTxtViewArray.put(viewId, path);
		View childView = getViewFromRichitem(viewId);
		if(childView != null){
			if(path != null){
				if(path.startsWith("color")){
				   int color = Integer.valueOf(path.split(",")[1]); 
				   if(color == 0){
					   childView.setBackgroundColor(0x00000000);
				   }else{
					   childView.setBackgroundColor(0xFF000000 | color);
				   }
				}else{
					// An ImageView gets the new path directly; any other view gets the value
					// stored under its own id.
					if(childView instanceof ImageView){
					CalritroViewUtil.setImageBck(childView, path);
					}else{
						CalritroViewUtil.setImageBck(childView, richitemTxtViewArray.get(childView.getId()));
					}
				}
			}
		}//end view !=null
	}
	
	/**
	 * Null when no background has been stored for the id.
	 */
	public static String getTextViewBckFromArray(int ViewId){
		return richitemTxtViewArray.get(ViewId);
	}
	
	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
	
	public static int getEditTextTxtLength(EditText edit){
		int length = 0;
		if(edit.getText().toString() != null){
			length = edit.getText().toString().length();
		}
		return length;
	}
	
	/**
	 * Only replaces an entry that already exists; an id never stored is ignored, and the new value
	 * is not applied to the view.
	 */
	public static void updateTextViewBckToArray(View view, String bck){
		int index =richitemTxtViewArray.indexOfKey(view.getId());
		if(index >=0){
			richitemTxtViewArray.setValueAt(index, bck);
		}
	}
}
