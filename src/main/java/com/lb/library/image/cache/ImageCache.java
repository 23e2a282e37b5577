package com.lb.library.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.CollectionUtil;
import com.lb.library.FileUtil;
import com.lb.library.MD5Util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片Bitmap缓存。
 */
public final class ImageCache
{
	private static final int DISK_CACHE_INDEX = 0;

	private LruCache mMemoryCache;
	private DiskLruCache mDiskLruCache;
	private int mVersionCode;

	/**
	 * 构建函数。
	 * 
	 * @param memoryCacheSize
	 *            内存缓存大小限制（小于等于0则不开启内存缓存）
	 * @param diskCacheSize
	 *            硬盘缓存大小限制（小于等于0则不开启硬盘缓存）
	 * @param diskCacheDir
	 *            硬盘缓存路径
	 * @param versionCode
	 *            版本号（硬盘缓存用于比较更新，传入应用版本号或其它区分度足够的变量）
	 */
	public ImageCache(int memoryCacheSize, long diskCacheSize, String diskCacheDir, int versionCode)
	{
		mVersionCode = versionCode;
		// A size of zero or less leaves mMemoryCache null, and every memory method then returns
		// early.
		if (memoryCacheSize > 0)
		{
			mMemoryCache = new LruCache(memoryCacheSize);
		}

		if (diskCacheSize > 0 && diskCacheDir != null)
		{
			// A trailing slash is added so the directory path is always in one form before the
			// folder is created and opened.
			if (!diskCacheDir.endsWith("/"))
				diskCacheDir = diskCacheDir + "/";
			FileUtil.createFile(diskCacheDir, false);
			try
			{
				// One value per entry, read and written at DISK_CACHE_INDEX. A failed open leaves
				// the disk cache off rather than failing construction.
				mDiskLruCache = DiskLruCache.open(new File(diskCacheDir), versionCode, 1, diskCacheSize);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从内存缓存中获取Bitmap。
	 * 
	 * @param key
	 *            key
	 * @return 若无缓存，则返回null
	 */
	public synchronized Bitmap getBitmapFromMemory(String key)
	{
		// A missing key, or a disabled memory cache, reads as a miss.
		if (key == null || mMemoryCache == null)
			return null;

		Bitmap bitmap = mMemoryCache.get(key);
		// A recycled bitmap counts as a miss, and its stale entry is dropped.
		if (bitmap != null && bitmap.isRecycled())
		{
			mMemoryCache.remove(key);
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 添加Bitmap至内存缓存。
	 * 
	 * @param key
	 *            key
	 * @param bitmap
	 *            图片Bitmap
	 */
	public synchronized void putBitmapToMemory(String key, Bitmap bitmap)
	{
		if (key == null || mMemoryCache == null || bitmap == null)
			return;

		mMemoryCache.put(key, bitmap);
	}

	/**
	 * 从缓存中删除图片。
	 * 
	 * @param judge
	 *            判断器
	 * @param isRecycled
	 *            删除前是否回收Bitmap
	 * @param isDiskCache
	 *            缓存类型是否包含硬盘缓存
	 */
	public synchronized void removeBitmapFromCache(CollectionUtil.Judge<String> judge, boolean isRecycled, boolean isDiskCache)
	{
		// Disk removal only happens when the caller asks for it and the disk cache opened.
		isDiskCache = isDiskCache && mDiskLruCache != null;

		// The keys come from the memory cache; without one there is nothing to match.
		if (mMemoryCache == null)
			return;

		for (String key : mMemoryCache.keys())
		{
			if (judge.canRemove(key))
			{
				// 释放内存缓存
				Bitmap bitmap = mMemoryCache.get(key);
				if (isRecycled && bitmap != null)
				{
					bitmap.recycle();
				}
				mMemoryCache.remove(key);

				// 释放硬盘缓存（硬盘缓存以key的MD5存储）
				if (isDiskCache)
				{
					try
					{
						// Disk entries are keyed by the MD5 of the original key, so the key must
						// be hashed the same way here.
						mDiskLruCache.remove(MD5Util.getMD5(key));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 清除所有内存缓存。
	 */
	public synchronized void clearMemoryCache()
	{
		if (mMemoryCache != null)
		{
			mMemoryCache.clear();
		}
		System.gc();
	}

	/**
	 * 从硬盘缓存中获得Bitmap。
	 * 
	 * @param key
	 *            key
	 * @return 若无缓存或读取失败，则返回null
	 */
	public synchronized Bitmap getBitmapFromDisk(String key)
	{
		try
		{
			if (mDiskLruCache == null)
				return null;

			// Disk keys are the MD5 of the caller's key, matching putBitmapToDisk.
			key = MD5Util.getMD5(key);
			// 从硬盘缓存中读取Bitmap，此过程耗时，不应放在UI线程
			DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
			if (snapShot != null)
			{
				InputStream inputStream = snapShot.getInputStream(DISK_CACHE_INDEX);
				if (inputStream != null)
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, so transparent
					// images lose transparency when read back from disk.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					try
					{
						return BitmapFactory.decodeStream(inputStream, null, options);
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
						return null;
					}
					finally
					{
						// Closing the snapshot closes its streams.
						snapShot.close();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将图片写入硬盘缓存。
	 * 
	 * @param key
	 *            key
	 * @param bitmap
	 *            图片Bitmap。
	 */
	public synchronized void putBitmapToDisk(String key, Bitmap bitmap)
	{
		try
		{
			if (mDiskLruCache == null || bitmap == null || key == null)
				return;

			key = MD5Util.getMD5(key);
			// edit() can return null, for example while another edit of this entry is open. The
			// write is then skipped.
			DiskLruCache.Editor editor = mDiskLruCache.edit(key);
			if (editor != null)
			{
				try (OutputStream outputStream = editor.newOutputStream(DISK_CACHE_INDEX))
				{
					// PNG is lossless, so the quality value of 90 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
				}
				catch (Exception e)
				{
					// An entry whose edit is left open stays locked for later edits.
					editor.abort();
					throw e;
				}
				editor.commit();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 清除所有硬盘缓存。
	 */
	public synchronized void clearDiskCache()
	{
		try
		{
			if (mDiskLruCache != null)
			{
				// delete() closes the cache and deletes its files; it is then opened again, empty.
				File directory = mDiskLruCache.getDirectory();
				long maxSize = mDiskLruCache.getMaxSize();
				mDiskLruCache.delete();
				mDiskLruCache = DiskLruCache.open(directory, mVersionCode, 1, maxSize);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
