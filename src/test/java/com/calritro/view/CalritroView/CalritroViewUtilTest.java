/*
 * Tests CalritroViewUtil and CalritroRichItemPullrefresh against the app's real window. setUp
 * builds the main activity and takes the current window id from BerWindowManager, and views are
 * attached under that id. Controls are named by ids from ControlIdFactory.generalId, whose
 * argument getControlType reads back. addCalriTroView places a view by left, top, right and bottom
 * and registers it with ViewOperation, so later calls find it by id. The picture helper writes
 * real bitmap files to the cache dir for the image loaders to decode.
 */
package com.calritro.view.CalritroView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calritro.control.BerWindowManager;
import com.calritro.control.ControlIdFactory;
import com.calritro.control.ViewOperation;
import com.calleto.calleto;
import com.calleto.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CalritroViewUtilTest {
	private calleto activity;
	private int window;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(calleto.class).setup().get();
		window = BerWindowManager.getCurrentWindId();
	}

	/**
	 * The file name's extension picks PNG or JPEG; the orientation test writes EXIF tags into the
	 * JPEG one.
	 */
	private String picture(String name, int width, int height, int color) throws IOException {
		File file = new File(activity.getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(name.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file.getPath();
	}

	/**
	 * Puts the background into the given state set and returns the colour the state list picks; an
	 * empty set gives the normal colour.
	 */
	private static int colorIn(View view, int... state) {
		Drawable background = view.getBackground();
		background.setState(state);
		return ((ColorDrawable) background.getCurrent()).getColor();
	}

	@Test
	public void appStartsWithItsWindowRegistered() {
		// The window id registered at start-up has control type 1 and maps to the keyboard layout.
		assertSame(activity, calleto.mContext);
		assertEquals(1, ControlIdFactory.getControlType(window));
		assertSame(activity.findViewById(R.id.keyboardRelativeLayout), BerWindowManager.getWindObject(window));
	}

	@Test
	public void attachesToWindowViewGroupOrNoParentAndDestroys() {
		TextView text = new TextView(activity);
		int textId = ControlIdFactory.generalId(3);
		// Left 10, top 20, right 110 and bottom 70 give a 100x50 view with margins 10,20.
		CalritroViewUtil.addCalriTroView(window, 10, 20, 110, 70, text, textId);
		assertSame(BerWindowManager.getWindObject(window), text.getParent());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text.getLayoutParams();
		assertEquals("100x50 at 10,20", params.width + "x" + params.height + " at " + params.leftMargin + "," + params.topMargin);

		RelativeLayout group = new RelativeLayout(activity);
		int groupId = ControlIdFactory.generalId(2);
		CalritroViewUtil.addCalriTroView(window, 0, 0, 200, 200, group, groupId);
		ImageView image = new ImageView(activity);
		// An id of type 2 names a group that takes children; the image is 45 - 5 = 40 high.
		CalritroViewUtil.addCalriTroView(groupId, 5, 5, 25, 45, image, ControlIdFactory.generalId(4));
		assertSame(group, image.getParent());
		assertEquals(40, image.getLayoutParams().height);

		View loose = new View(activity);
		int looseId = ControlIdFactory.generalId(4);
		// With a parent id of type 5 the view is not attached, yet it is still registered and
		// given the id.
		CalritroViewUtil.addCalriTroView(ControlIdFactory.generalId(5), 0, 0, 30, 30, loose, looseId);
		assertNull(loose.getParent());
		assertSame(loose, ViewOperation.getControl(looseId));
		assertEquals(looseId, loose.getId());

		// Destroying detaches an attached view and unregisters a loose one.
		CalritroViewUtil.destroyCalritroView(textId, text);
		CalritroViewUtil.destroyCalritroView(looseId, loose);
		assertNull(text.getParent());
		assertNull(ViewOperation.getControl(looseId));
	}

	@Test
	public void normalAndPressedColoursCombine() {
		View view = new View(activity);
		// Both colours end up opaque: the pressed 0x00FF00 gains alpha 0xFF and the normal
		// 0x80336699 loses its 0x80. Setting one state keeps the other.
		CalritroViewUtil.setViewPressBckColor(view, 0x00FF00);
		CalritroViewUtil.setViewNormalBckColor(view, 0x80336699);
		assertEquals(0xFF336699, colorIn(view));
		assertEquals(0xFF00FF00, colorIn(view, android.R.attr.state_pressed));
	}

	@Test
	public void backgroundImagesKeepTheirFillMode() throws IOException {
		View view = new View(activity);
		String path = picture("tile.png", 8, 6, 0xFF0000FF);
		// BM_PIC_FILL tiles the picture with REPEAT, and BM_PIC_CENTER centres it.
		CalritroViewUtil.setViewNormalBckImage(view, CalritroViewUtil.BM_PIC_FILL, path, activity);
		CalritroViewUtil.setViewPressBckImage(view, CalritroViewUtil.BM_PIC_CENTER, path, activity);
		// A missing file leaves the centred pressed image in place, and the recorded mode stays
		// BM_PIC_CENTER.
		CalritroViewUtil.setViewPressBckImage(view, CalritroViewUtil.BM_PIC_ZOOM, path + ".gone", activity);
		BitmapDrawable normal = (BitmapDrawable) view.getBackground().getCurrent();
		assertEquals(Shader.TileMode.REPEAT, normal.getTileModeX());
		view.getBackground().setState(new int[] { android.R.attr.state_pressed });
		assertEquals(Gravity.CENTER, ((BitmapDrawable) view.getBackground().getCurrent()).getGravity());
		assertEquals(CalritroViewUtil.BM_PIC_CENTER, ViewOperation.getViewBkgMode(view));
		assertNull(ViewOperation.get9PicParam(view));

		// Returns true and scales the bitmap to 40 wide; a missing file returns false.
		assertTrue(CalritroViewUtil.setCalritroViewBackImg(view, path, 40, 30));
		assertEquals(40, ((BitmapDrawable) view.getBackground()).getBitmap().getWidth());
		assertFalse(CalritroViewUtil.setCalritroViewBackImg(view, path + ".missing", 40, 30));
	}

	@Test
	public void textAlignmentFontsAndLength() {
		EditText text = new EditText(activity);
		// The second alignment replaces the first, and 42 gives right with vertical centring.
		CalritroViewUtil.setViewText(text, 7);
		CalritroViewUtil.setViewText(text, 42);
		assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, text.getGravity());
		// Font byte 0x7 gives fake bold, underline and italic, and anti-alias stays on.
		CalritroViewUtil.setViewFont(text, (byte) 0x7);
		assertEquals(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG, text.getPaint().getFlags());
		assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
		text.setText("hello");
		assertEquals(5, CalritroViewUtil.getEditTextTxtLength(text));
	}

	@Test
	public void imageBackgroundTurnsUprightColoursAndLoads() throws IOException {
		// The JPEG is 40x20 but is tagged ROTATE_90, so the loaders see it upright as 20x40.
		String path = picture("photo.jpg", 40, 20, 0xFF00FF00);
		ExifInterface exif = new ExifInterface(path);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		ImageView image = new ImageView(activity);
		image.setId(ControlIdFactory.generalId(4));
		CalritroViewUtil.setImageBck(image, path);
		assertEquals("20x40", CalritroViewUtil.getPicWdthAndHeight(path)[0] + "x" + CalritroViewUtil.getPicWdthAndHeight(path)[1]);
		float density = activity.getResources().getDisplayMetrics().density;
		// The decoded width is scaled by display density: 20 px times density, rounded.
		assertEquals(Math.round(20 * density), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		View view = new View(activity);
		// A "color," string carries a decimal RGB value: 16711680 is 0xFF0000, made opaque.
		CalritroViewUtil.setImageBck(view, "color,16711680");
		assertEquals(0xFFFF0000, ((ColorDrawable) view.getBackground()).getColor());
		// "color,0" stays 0, fully transparent, instead of being made opaque.
		CalritroViewUtil.setImageBck(view, "color,0");
		assertEquals(0, ((ColorDrawable) view.getBackground()).getColor());
	}

	@Test
	public void textViewBackgroundsAreKeptById() {
		CalritroRichItemPullrefresh richItem = new CalritroRichItemPullrefresh();
		richItem.createRecyclerView(window, 0, 0, 300, 200);
		richItem.itemAddLine(CalritroViewUtil.BM_COLOR_FILL, "0", CalritroViewUtil.BM_COLOR_FILL, "255", 50);
		TextView inside = new TextView(activity);
		int insideId = ControlIdFactory.generalId(3);
		CalritroViewUtil.addCalriTroView(0, 0, 0, 100, 30, inside, insideId);
		richItem.item_AddCtrl(0, insideId, 0, 0, 100, 30);
		assertTrue(CalritroViewUtil.isTextViewAccordingRichItem(inside));

		// Storing a background by id applies it at once to the registered view: 255 becomes
		// 0xFF0000FF.
		CalritroViewUtil.putTextViewBckToArray(insideId, "color,255");
		assertEquals(0xFF0000FF, ((ColorDrawable) inside.getBackground()).getColor());
		// Replaces the stored string kept for that view's id.
		CalritroViewUtil.updateTextViewBckToArray(inside, "color,65280");
		assertEquals("color,65280", CalritroViewUtil.getTextViewBckFromArray(insideId));

		TextView later = new TextView(activity);
		int laterId = ControlIdFactory.generalId(3);
		// A background stored before the view exists is applied when a view is added with that id.
		CalritroViewUtil.putTextViewBckToArray(laterId, "color,16711680");
		CalritroViewUtil.addCalriTroView(window, 0, 0, 10, 10, later, laterId);
		assertEquals(0xFFFF0000, ((ColorDrawable) later.getBackground()).getColor());
		richItem.UI_Nat_DestroyRichitem(0);
	}

	@Test
	public void unitsAndPictureSize() throws IOException {
		float density = activity.getResources().getDisplayMetrics().density;
		// Both converters add 0.5 before truncating, so 7 dp at density 1.5 gives 10.5 + 0.5 = 11
		// px.
		assertEquals((int) (7 * density + 0.5f), CalritroViewUtil.dip2px(activity, 7));
		assertEquals((int) (12 * activity.getResources().getDisplayMetrics().scaledDensity + 0.5f), CalritroViewUtil.sp2px(activity, 12));
		assertEquals(9, CalritroViewUtil.getPicWdthAndHeight(picture("size.png", 9, 4, 0))[0]);
	}

	@Test
	public void richItemLinesAndItems() {
		CalritroRichItemPullrefresh richItem = new CalritroRichItemPullrefresh();
		int id = richItem.createRecyclerView(window, 0, 0, 200, 100);
		assertSame(richItem, activity.findViewById(id));
		for (int i = 0; i < 4; i++) {
			// Each appended line returns its index, 0 to 3.
			assertEquals(i, richItem.itemAddLine(CalritroViewUtil.BM_COLOR_FILL, "color," + i, CalritroViewUtil.BM_COLOR_FILL, "255", 40));
		}
		// Inserting at 1 returns 1 and makes five lines; index 9 is past the end and gives -1.
		assertEquals(1, richItem.insertLine(1, CalritroViewUtil.BM_COLOR_FILL, "7", CalritroViewUtil.BM_NONE, null, 60));
		assertEquals(-1, richItem.insertLine(9, CalritroViewUtil.BM_COLOR_FILL, "7", CalritroViewUtil.BM_NONE, null, 60));
		assertFalse(richItem.delLine(5));
		assertTrue(richItem.delLine(4));

		TextView text = new TextView(activity);
		int textId = ControlIdFactory.generalId(3);
		CalritroViewUtil.addCalriTroView(0, 0, 0, 50, 20, text, textId);
		text.setText("indent");
		EditText edit = new EditText(activity);
		int editId = ControlIdFactory.generalId(3);
		CalritroViewUtil.addCalriTroView(0, 0, 0, 50, 20, edit, editId);
		assertTrue(richItem.item_AddCtrl(2, textId, 5, 6, 50, 20));
		assertTrue(richItem.item_AddCtrl(2, editId, 60, 6, 50, 20));
		assertFalse(richItem.item_AddCtrl(2, ControlIdFactory.generalId(3), 0, 0, 1, 1));
		View other = new View(activity);
		int otherId = ControlIdFactory.generalId(4);
		CalritroViewUtil.addCalriTroView(0, 0, 0, 50, 20, other, otherId);
		// Replaces item 0 with other, while item index 2 does not exist yet. The text is then
		// added back as the third item.
		assertTrue(richItem.item_SetCtrl(2, 0, otherId, 0, 0, 80, 30));
		assertFalse(richItem.item_SetCtrl(2, 2, textId, 0, 0, 80, 30));
		assertTrue(richItem.item_AddCtrl(2, textId, 90, 0, 80, 30));
		assertSame(text, richItem.recyclerFindViewById(textId));
		// other now sits first in its line's container.
		assertSame(other, ((ViewGroup) other.getParent()).getChildAt(0));
		assertSame(edit, CalritroViewUtil.getViewFromRichitem(editId));

		assertTrue(richItem.BERUI_RichItem_SetItemTextIndent(2, 2, 2));
		assertFalse(richItem.BERUI_RichItem_SetItemTextIndent(2, 5, 2));
		assertEquals(0, richItem.setGroupHeader(1));
		assertEquals(1, richItem.setGroupHeader(3));
		assertEquals(3, richItem.getLineIndexByGroupHeader(1));
		assertEquals(-1, richItem.getLineIndexByGroupHeader(2));

		richItem.setLineSpace(10);
		richItem.setLineBorderWidth(1, 2, 1, 2);
		richItem.setLineBorderColor(0xFF0000);
		assertTrue(richItem.UI_Nat_RichItem_SetLineHeight(0, 30));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, richItem.calritroRecyclerView.getChildAt(0).getHeight());
		assertEquals("0-1", richItem.getShowLineIndex() + "-" + richItem.getScreenLastLineIndex());
		assertTrue(richItem.setShowLineIndex(2));
		assertEquals("2-3", richItem.getShowLineIndex() + "-" + richItem.getScreenLastLineIndex());

		edit.requestFocus();
		assertEquals(2, richItem.getFocusLineIndex());
		assertEquals(1, richItem.getFocusItemIndex());
		View line = richItem.calritroRecyclerView.getChildAt(2);
		// A line's background still yields a drawable in the pressed state.
		line.getBackground().setState(new int[] { android.R.attr.state_pressed });
		assertTrue(line.getBackground().getCurrent() != null);

		// Destroying the rich item detaches it, unregisters its controls and removes its lines.
		richItem.UI_Nat_DestroyRichitem(id);
		assertNull(richItem.getParent());
		assertNull(CalritroViewUtil.getViewFromRichitem(editId));
		assertEquals(0, richItem.calritroRecyclerView.getChildCount());
	}
}
