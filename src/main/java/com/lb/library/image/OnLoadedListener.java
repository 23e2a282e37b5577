package com.lb.library.image;

import android.graphics.Bitmap;

/**
 * Called on the main thread, after the target's finishLoad.
 */
public interface OnLoadedListener {
	/**图片加载完成时调用
	 * @param target 调用源
	 * @param bitmap 结果
	 */
	public void onLoaded(ITarget target, Bitmap bitmap);
}
