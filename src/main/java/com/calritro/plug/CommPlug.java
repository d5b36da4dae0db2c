package com.calritro.plug;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * A plug-in of the app: it is initialised with the activity and its content frame, and follows the activity.
 */
public interface CommPlug {
	void init(Activity context, FrameLayout container, int appId, MainEventNotify mainEventNotify);

	String getVersion();

	void unInit();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onKeyDown(int keyCode, KeyEvent event);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
