/*
 * Describes one image request: the source as scheme plus path, the target size, the bitmap config,
 * the rotation, the placeholder and fallback images, and an optional transformation and displayer.
 * toString builds the request key. ImageViewTarget stores this key as the view tag, and
 * ImageLoader compares it to skip or cancel requests. copy lets the loader derive a fallback
 * request without changing the caller's object.
 */
package com.lb.library.image;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;

import com.lb.library.image.displayer.BitmapDisplayer;
import com.lb.library.image.transform.BitmapTransformation;

import java.util.concurrent.Executor;

public class ImageInfo {

	/**
	 * 缺省大小
	 */
	public static final int DEFAUT_SIZE = 128;
	/**
	 * 不改变大小
	 */
	public static final int UNDEFINED_SIZE = -1;
	/**
	 * 网络地址
	 */
	public static final String SCHEME_NET = "net";
	/**
	 * SD文件
	 */
	public static final String SCHEME_FILE = "file";
	/**
	 * 内容URI
	 */
	public static final String SCHEME_CONTENT = "content";
	/**
	 * assets资源图片
	 */
	public static final String SCHEME_ASSETS = "assets";
	/**
	 * drawable资源图片
	 */
	public static final String SCHEME_DRAWABLE = "drawable";
	/**
	 * 图片文件
	 */
	public static final int TYPE_IMAGE = 0;
	/**
	 * 网络、SD音乐文件
	 */
	public static final int TYPE_MUSIC = 1;
	/**
	 * 网络、SD视频文件
	 */
	public static final int TYPE_VIDEO = 2;
	/**
	 * 应用程序图标
	 */
	public static final int TYPE_APP = 3;

	/** objectType */
	public int type = TYPE_IMAGE;

	/** flag */
	public String flag;
	/**
	 * Applied by ImageViewTarget to the drawable of a placeholder or default image, not to a
	 * loaded bitmap.
	 */
	public ColorFilter colorFilter;
	/**
	 * 图片路径
	 */
	public String path;
	/**
	 * 路径类型
	 */
	public String scheme = SCHEME_FILE;
	/**
	 * 缩放大小
	 */
	public int width = DEFAUT_SIZE;
	/**
	 * UNDEFINED_SIZE (-1) in width and height keeps the source size; loadImageSync uses it for its
	 * fallback image.
	 */
	public int height = DEFAUT_SIZE;
	/**
	 * 默认图片
	 */
	public int defaultImageId;
	/**
	 * 占位图片
	 */
	public int occupyingImageId;
	/**
	 * 旋转角度
	 */
	public int degrees;
	/**
	 * exif检测角度
	 */
	public int exifDegrees;
	/**
	 * 启用exif旋转
	 */
	public boolean isExifEnabled = true;
	/**
	 * 图片格式 默认RGB_565
	 */
	public Bitmap.Config config = Bitmap.Config.RGB_565;
	/**
	 * 请求回调
	 */
	public OnLoadedListener onLoadedListener;
	/**
	 * 图片变换
	 */
	public BitmapTransformation transformation;
	/**
	 * 自定义显示方式
	 */
	public BitmapDisplayer displayer;
	/**
	 * 完全适应图片大小
	 */
	public boolean isAdjustSource = false;
	/**
	 * 加载时启用占位图片
	 */
	public boolean isOccupyingEnabled = true;
	/**
	 * 加载执行器
	 */
	public Executor customExecutor;
	/**
	 * 如果有标记相同不再请求
	 */
	public boolean cancelIfNotChanged = true;

	public ImageInfo() {
	}

	@Override
	public String toString() {
		// The key joins, with no separators: flag, width, height, the config name, degrees plus 1
		// unless isAdjustSource, the transformation key, the displayer class name, and path.
		// Example: no flag, 128x128, RGB_565, degrees 0, not adjusting, no transformation or
		// displayer gives "128128RGB_5651" followed by the path.
		return (flag == null ? "" : flag) + width + height + config.name() + (degrees + (isAdjustSource ? 0 : 1))
				+ (transformation != null ? transformation.key() : "")
				+ (displayer == null ? "" : displayer.getClass().getSimpleName()) + path;
	}

	/**
	 * Only the fields assigned here carry over; any other field keeps the default of a new
	 * ImageInfo.
	 */
	public ImageInfo copy() {
		ImageInfo cloneInfo = new ImageInfo();
		cloneInfo.path = path;
		cloneInfo.scheme = scheme;
		cloneInfo.width = width;
		cloneInfo.height = height;
		cloneInfo.defaultImageId = defaultImageId;
		cloneInfo.degrees = degrees;
		cloneInfo.type = type;
		cloneInfo.config = config;
		cloneInfo.displayer = displayer;
		cloneInfo.exifDegrees = exifDegrees;
		cloneInfo.isExifEnabled = isExifEnabled;
		cloneInfo.isAdjustSource = isAdjustSource;
		cloneInfo.occupyingImageId = occupyingImageId;
		cloneInfo.isOccupyingEnabled = isOccupyingEnabled;
		cloneInfo.customExecutor = customExecutor;
		cloneInfo.cancelIfNotChanged = cancelIfNotChanged;
		return cloneInfo;
	}

	/**
	 * 返回应该旋转的角度
	 */
	public int getRotateDegrees() {
		// With exif enabled the two angles add up. Example: degrees 90 and exifDegrees 90 give
		// 180.
		if (!isExifEnabled) {
			return degrees;
		}
		return degrees + exifDegrees;
	}
}
