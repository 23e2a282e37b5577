/*
 * Adapts an ImageView to ITarget. The view's tag stores the key of its latest request, so a result
 * that comes back for an older request is dropped. beginLoad shows the bitmap if one is already
 * available, or else a placeholder. finishLoad shows the loaded bitmap or the default image.
 */
package com.lb.library.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageViewTarget implements ITarget {
	private ImageView mImageView;

	public ImageViewTarget(ImageView imageview) {
		mImageView = imageview;
	}

	@Override
	public void beginLoad(Bitmap bitmap, ImageInfo info) {
		if (mImageView == null) {
			return;
		}
		// 设置启动标签
		mImageView.setTag(info.toString());
		// 已有可用图片则直接显示
		boolean isInCache = bitmap != null && !bitmap.isRecycled();
		if (isInCache) {
			finishLoad(bitmap, info);
			return;
		}
		// 启用占位图片
		if (info.isOccupyingEnabled) {
			// 占位图
			int defaultImageId = info.occupyingImageId == 0 ? info.defaultImageId : info.occupyingImageId;
			if (defaultImageId != 0) {
				mImageView.setImageResource(defaultImageId);
				if (info.colorFilter != null) {
					mImageView.getDrawable().setColorFilter(info.colorFilter);
				}
			}
		}
	}

	@Override
	public void finishLoad(Bitmap bitmap, ImageInfo info) {
		if (mImageView == null) {
			return;
		}
		// 请求与view不相同
		if (!info.toString().equals(mImageView.getTag())) {
			return;
		}
		if (bitmap == null) {
			// 设置默认图片
			if (info.defaultImageId != 0) {
				mImageView.setImageResource(info.defaultImageId);
			}
			// Without a default image the view may hold no drawable to filter.
			if (info.colorFilter != null && mImageView.getDrawable() != null) {
				mImageView.getDrawable().setColorFilter(info.colorFilter);
			}
			return;
		}
		mImageView.setImageBitmap(bitmap);
	}

	@Override
	public void cancelLoad(ImageInfo info) {
		if (mImageView != null) {
			// Replacing the key makes any later finishLoad for the cancelled request fail the tag
			// check.
			mImageView.setTag("");
		}
	}

	@Override
	public Object getTag() {
		return mImageView != null ? mImageView.getTag() : null;
	}

	public ImageView getImageView() {
		return mImageView;
	}
}
