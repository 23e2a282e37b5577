/*
 * A process-wide singleton that loads images through LoadHelper and runs background LoadTasks on a
 * ThreadPool; init must run before any load, since both are null until then. An async load first
 * compares the target's tag with the request key to skip a repeat or cancel stale tasks. It then
 * tries a cache lookup on the calling thread and, only on a miss, queues a task. The sync path
 * retries once with the request's default drawable when the load gives nothing usable.
 */
package com.lb.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lb.library.CancelController;
import com.lb.library.CollectionUtil;
import com.lb.library.image.displayer.BitmapDisplayer;

import java.util.concurrent.Executor;

public class ImageLoader {
	private static ImageLoader instance;
	private LoadHelper mLoadHelper;
	private Executor mThreadPool;

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			// The null check is repeated inside the lock, so two threads racing past the first
			// check still create only one instance.
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	/** 初始化管理器 */
	public void init(Context context, ImageConfigure config) {
		// A null config falls back to all the defaults of ImageConfigure.
		if (config == null) {
			config = new ImageConfigure();
		}
		// A second call replaces the helper and pool. Tasks already queued keep the helper they
		// were given.
		mLoadHelper = new LoadHelper(context, config);
		mThreadPool = new ThreadPool(config.getThreadCount(), config.getQueueProcessingType());
		BitmapDisplayer.DEBUG = config.isLogEnabled();
	}

	/**
	 * 同步方式读取图片
	 */
	public Bitmap loadImageSync(ImageInfo info) {
		return loadImageSync(info, true);
	}

	/**
	 * 同步方式读取图片，失败时读取默认图片
	 */
	public Bitmap loadImageSync(ImageInfo info, boolean isUseDisk) {
		// A fresh CancelController is used, so no one else holds a reference that could cancel
		// this sync load. The third argument is true when disk use is off.
		Bitmap bitmap = mLoadHelper.loadBitmap(info, new CancelController(), !isUseDisk, false);
		// 查看图片是否已经被回收
		if (bitmap != null && bitmap.isRecycled()) {
			bitmap = null;
		}
		if (bitmap == null && info.defaultImageId != 0) {
			// 使用默认图片
			info = info.copy();
			info.scheme = ImageInfo.SCHEME_DRAWABLE;
			info.path = String.valueOf(info.defaultImageId);
			info.defaultImageId = 0;
			info.degrees = 0;
			info.exifDegrees = 0;
			info.customExecutor = null;
			info.type = ImageInfo.TYPE_IMAGE;
			info.height = ImageInfo.UNDEFINED_SIZE;
			info.width = ImageInfo.UNDEFINED_SIZE;
			return loadImageSync(info, isUseDisk);
		}
		return bitmap;
	}

	/**
	 * 加载图片
	 */
	public void loadImage(ImageView imageview, ImageInfo info) {
		loadImage(new ImageViewTarget(imageview), info);
	}

	/**
	 * 加载图片
	 */
	public void loadImage(ITarget target, final ImageInfo info) {
		final Object tag = target.getTag();

		// 已经请求数据
		if (tag != null) {
			// 请求参数相同
			if (info.cancelIfNotChanged && info.toString().equals(tag.toString())) {
				return;
			}
			if (info.cancelIfNotChanged) {
				// 请求不同，取消先前的请求
				LoadHolder.cancelTask(new CollectionUtil.Judge<LoadTask>() {
					@Override
					public boolean canRemove(LoadTask item) {
						if (item.getTag().equals(tag.toString())) {
							return true;
						}
						return false;
					}
				});
			}
		}
		LoadHolder holder = new LoadHolder(target, info);
		// This lookup passes true in the slot loadImageSync fills with !isUseDisk, so it is made
		// as if disk use were off.
		Bitmap bitmap = mLoadHelper.loadBitmap(info, null, true, false);
		// 查看图片是否已经被回收
		if (bitmap != null && !bitmap.isRecycled()) {
			// On a usable cached bitmap the target is served at once and no task is queued.
			holder.handlerBegin(bitmap);
			return;
		}
		// The holder starts with no bitmap before the background task is queued.
		holder.handlerBegin(null);
		LoadTask task = new LoadTask(mLoadHelper, holder);
		// A per-request executor, when set, overrides the shared pool.
		task.execute(info.customExecutor == null ? mThreadPool : info.customExecutor);
	}

	/**
	 * 预加载图片，不显示
	 */
	public void preloadImage(ImageInfo info) {
		// A holder with no target, so the loaded result is not delivered to any view.
		LoadHolder holder = new LoadHolder(null, info);
		Bitmap bitmap = mLoadHelper.loadBitmap(info, null, true, false);
		// 查看缓存是否存在
		if (bitmap != null) {
			return;
		}
		LoadTask task = new LoadTask(mLoadHelper, holder);
		task.execute(info.customExecutor == null ? mThreadPool : info.customExecutor);
	}

	/**
	 * 删除SD卡或者内存缓存
	 */
	public void removeCache(CollectionUtil.Judge<String> info, boolean isRemoveDiskFile, boolean isRemoveMemory) {
		mLoadHelper.getImageCache().removeBitmapFromCache(info, isRemoveDiskFile, isRemoveMemory);
	}

	/**
	 * 取消加载任务
	 */
	public void removeTask(CollectionUtil.Judge<LoadTask> judge) {
		LoadHolder.cancelTask(judge);
	}

	public LoadHelper getLoadHelper() {
		return mLoadHelper;
	}
}
