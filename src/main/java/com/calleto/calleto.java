package com.calleto;

import android.app.Activity;
import android.os.Bundle;

import com.calritro.control.BerWindowManager;
import com.calritro.control.CalritroViewGroup;
import com.calritro.control.ControlIdFactory;
import com.calleto.shop.R;

/**
 * The app's activity: its window is the keyboardRelativeLayout view group, registered as the current window.
 */
public class calleto extends Activity {
	public static calleto mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.main);
		CalritroViewGroup window = (CalritroViewGroup) findViewById(R.id.keyboardRelativeLayout);
		BerWindowManager.addWindObject(ControlIdFactory.generalId(1), window);
	}
}
