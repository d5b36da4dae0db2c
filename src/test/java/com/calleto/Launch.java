/*
 * Builds the app's main activity through its full start-up, then prints its decor view tree
 * depth-first: class, id and size per view, indented two spaces per level. It asserts nothing.
 */
package com.calleto;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app's activity as Android does and prints what its window holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() {
		calleto activity = Robolectric.buildActivity(calleto.class).setup().get();
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		int id = view.getId();
		// Ids whose top byte is 0x7f belong to the app package and print as entry names; other ids
		// print as hex.
		String name = id == View.NO_ID ? "" : " " + ((id >>> 24) == 0x7f ? view.getResources().getResourceEntryName(id) : Integer.toHexString(id));
		System.out.println(indent + view.getClass().getSimpleName() + name + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
