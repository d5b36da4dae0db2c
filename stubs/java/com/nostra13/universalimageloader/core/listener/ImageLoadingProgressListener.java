/*
 * Stand-in for universal-image-loader's progress listener; the app passes none.
 */
package com.nostra13.universalimageloader.core.listener;

public interface ImageLoadingProgressListener {
}
