package com.calritro.plug;

/**
 * What a plug-in is handed to reach the app's main activity.
 */
public interface MainEventNotify {
}
