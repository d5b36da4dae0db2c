/*
 * A RelativeLayout with only the plain Context constructor and nothing added.
 */
package com.calritro.view.CalritroView;

import android.content.Context;
import android.widget.RelativeLayout;

public class CalritroTableViewParent extends RelativeLayout {
	public CalritroTableViewParent(Context context) {
		super(context);
	}
}
