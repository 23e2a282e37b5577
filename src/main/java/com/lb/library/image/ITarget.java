/*
 * Callbacks through which a load reports start, finish or cancel, plus the tag used to skip
 * repeated requests.
 */
package com.lb.library.image;

import android.graphics.Bitmap;

public interface ITarget {
	/**
	 * 开始加载
	 */
	void beginLoad(Bitmap bitmap, ImageInfo info);

	/**
	 * 结束加载
	 */
	void finishLoad(Bitmap bitmap, ImageInfo info);

	/**
	 * 取消加载
	 */
	void cancelLoad(ImageInfo info);

	/**
	 * 获得任务标识，相同标识不允许多次任务请求
	 */
	Object getTag();
}
