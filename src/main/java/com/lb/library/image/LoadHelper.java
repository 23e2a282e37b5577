/*
 * Turns an ImageInfo into a Bitmap and caches it. The static part picks a BitmapDisplayer by image
 * type and URL scheme, or uses the one set on the info. It then applies a pooled or per-info
 * BitmapTransformation and retries after an OutOfMemoryError. An instance owns an ImageCache sized
 * from ImageConfigure or from device memory and storage. Its loadBitmap checks memory, then disk,
 * then loads through displayImage, and writes the result back unless the load was canceled.
 */
package com.lb.library.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.SparseArray;

import com.lb.library.AppUtil;
import com.lb.library.CancelController;
import com.lb.library.FileUtil;
import com.lb.library.image.cache.ImageCache;
import com.lb.library.image.displayer.AssetsImageBitmapDisplayer;
import com.lb.library.image.displayer.BitmapDisplayer;
import com.lb.library.image.displayer.ContentBitmapDisplayer;
import com.lb.library.image.displayer.DrawableBitmapDisplayer;
import com.lb.library.image.displayer.FileAppBitmapDisplayer;
import com.lb.library.image.displayer.FileImageBitmapDisplayer;
import com.lb.library.image.displayer.FileMusicBitmapDisplayer;
import com.lb.library.image.displayer.FileVideoBitmapDisplayer;
import com.lb.library.image.displayer.NetImageBitmapDisplayer;
import com.lb.library.image.transform.AdjustSourceTransformation;
import com.lb.library.image.transform.BitmapTransformation;
import com.lb.library.image.transform.CenterCropTransformation;
import com.lb.library.image.transform.FitCenterTransformation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoadHelper {
	public static final int TRANSFORM_ADJUSTSOURCE=1;
	public static final int TRANSFORM_FIT_CENTER=2;
	public static final int TRANSFORM_CENTER_CROP=3;
	/**
	 * Keyed by getKey, so type 2 with scheme "file" becomes "2-file" and gets the video displayer.
	 * A type/scheme pair not put here finds no displayer, and displayImageAuto then returns null.
	 */
	private static final Map<String, BitmapDisplayer> DISPLAYER_MAP=new HashMap<String, BitmapDisplayer>();
	/**
	 * Holds one shared instance per TRANSFORM_ constant, filled only for keys 1 to 3. The same
	 * instance is handed to every caller.
	 */
	private static final SparseArray<BitmapTransformation> TRANSFORMATION_POOL=new SparseArray<BitmapTransformation>();
	
	static {
		//key: 图片类型(0图片,1音乐,2视频,3应用) + URL协议
		DISPLAYER_MAP.put(getKey(0, "file"), new FileImageBitmapDisplayer());
		DISPLAYER_MAP.put(getKey(0, "assets"), new AssetsImageBitmapDisplayer());
		DISPLAYER_MAP.put(getKey(2, "file"), new FileVideoBitmapDisplayer());
		DISPLAYER_MAP.put(getKey(1, "file"), new FileMusicBitmapDisplayer());
		DISPLAYER_MAP.put(getKey(0, "net"), new NetImageBitmapDisplayer());
		DISPLAYER_MAP.put(getKey(0, "drawable"), new DrawableBitmapDisplayer());
		DISPLAYER_MAP.put(getKey(3, "file"), new FileAppBitmapDisplayer());
		DISPLAYER_MAP.put(getKey(0, "content"), new ContentBitmapDisplayer());
		
		
		TRANSFORMATION_POOL.put(TRANSFORM_ADJUSTSOURCE, new AdjustSourceTransformation());
		TRANSFORMATION_POOL.put(TRANSFORM_FIT_CENTER, new FitCenterTransformation());
		TRANSFORMATION_POOL.put(TRANSFORM_CENTER_CROP, new CenterCropTransformation());
	}
	/**通过key来取得变形处理
	 * @param resourceKey 变形类型，TRANSFORM_开头的常量
	 * @return 变形处理，没有时为空
	 */
	public static BitmapTransformation getBitmapTransformationFromPool(int resourceKey){
		// Any key other than the three TRANSFORM_ constants returns null.
		synchronized (TRANSFORMATION_POOL) {
			return TRANSFORMATION_POOL.get(resourceKey);
		}
	}
	/**显示图片，通过图片类型和URL地址简单不同来源的图片加载器
	 * @param context 
	 * @param info 图片数据，描述图片类型，URL地址的协议等
	 * @param cancelController 是否取消，可以为空
	 * @param canRetry 失败后尝试，比如因为内存不够导致的异常
	 * @return Bitmap结果
	 */
	public static Bitmap displayImage(Context context, ImageInfo info, CancelController cancelController, boolean canRetry){
		// A null controller is replaced by a new one, so displayers and displayImageAuto can call
		// isCanceled without a null check.
		if (cancelController==null) {
			cancelController=new CancelController();
		}
		
		Bitmap bitmap=null;
		// Makes up to three attempts, and only an OutOfMemoryError leads to another one; other
		// exceptions reach the caller. With canRetry false, or if the wait is interrupted, the
		// loop stops after the first failure. If all three attempts fail, null is returned.
		for (int i = 0; i < 3; i++) {
			try {
				// A displayer set on the info skips both the type/scheme lookup and the
				// transformation step, so its bitmap is returned untransformed.
				if (info.displayer!=null) {
					bitmap=info.displayer.display(context, info, cancelController);
				}
				else {
					bitmap=displayImageAuto(context, info, cancelController);
				}
				break;//成功直接返回
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				if (canRetry) {
					try {
						// The one-second wait also follows the third failure, after which the loop
						// simply ends.
						System.gc();//尝试内存回收
						Thread.sleep(1000*1);//延迟1秒，以等待内存回收
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						break;
					}
				}
				else {
					break;
				}
			}
		}
		return bitmap;
	}
	/**显示图片，通过ImageInfo自动选择图片加载器
	 * @param context
	 * @param info
	 * @param cancelController
	 * @return 变形处理后的Bitmap，取消或失败时为空
	 */
	public static Bitmap displayImageAuto(Context context, ImageInfo info, CancelController cancelController){
		//get displayer
		BitmapDisplayer displayer=DISPLAYER_MAP.get(getKey(info.type, info.scheme));
		//display
		Bitmap bitmap=null;
		if (displayer!=null) {
			bitmap=displayer.display(context, info, cancelController);
		}
		//process
		if (!cancelController.isCanceled() && bitmap!=null) {
			BitmapTransformation transformer=null;
			//get transformer
			if (info.transformation!=null) {
				transformer=info.transformation;
			}else {
				//get custom transformer
				int customKey=info.isAdjustSource?TRANSFORM_ADJUSTSOURCE:TRANSFORM_CENTER_CROP;
				transformer=LoadHelper.getBitmapTransformationFromPool(customKey);
			}
			//do transform
			bitmap=transformer.transform(bitmap, info);
			return bitmap;
		}
		else {
			return null;
		}
	}
	
	
	private Context mContext;
	private ImageCache mImageCache;
	
	/**
	 * A configured memory size of zero or less falls back to calculateMemorySize. Disk settings
	 * are read only when isUseDiskCacheSize is true, and each falls back to a computed value when
	 * it is zero or less, or null. Otherwise the ImageCache gets disk size 0 and a null directory.
	 */
	public LoadHelper(Context context, ImageConfigure configure){
		this.mContext=context;
		//memory cache size
		int memoryCacheSize=configure.getMemoryCacheSize();
		memoryCacheSize=memoryCacheSize<=0?calculateMemorySize(context):memoryCacheSize;
		//disk
		long diskCacheSize=0;
		String diskCacheDir=null;
		if (configure.isUseDiskCacheSize()) {
			diskCacheSize=configure.getDiskCacheSize();
			diskCacheSize=diskCacheSize<=0?calculateDiskSize():diskCacheSize;
			
			diskCacheDir=configure.getDiskCacheDir();
			diskCacheDir=diskCacheDir==null?getDefaultDiskDir(context):diskCacheDir;
		}
		//cache
		mImageCache=new ImageCache(memoryCacheSize, diskCacheSize, diskCacheDir, AppUtil.loadAppVersion(context));
	}
	/**加载一个图片到Bitmap，先反回内存中的图片，如果没有再到文件中去找，如果再没有采取读取方式。<br>如果读取到了，那么放到指定的缓存中去
	 * @param info 要读取的图片，不能为空
	 * @param cancelController 取消控制器，可以为空
	 * @param onlyFromMemory 是否只从内存中读取，加速读取用
	 * @param canRetry 是否可重试
	 * @return 读取的Bitmap，可能为空
	 */
	public Bitmap loadBitmap(ImageInfo info, CancelController cancelController, boolean onlyFromMemory, boolean canRetry){
		//memory
		String key=info.toString();
		// The key is info.toString(), so infos with equal strings share one entry. With
		// onlyFromMemory the memory result is returned as is, null included, and neither disk nor
		// a loader is touched.
		Bitmap bitmap=mImageCache.getBitmapFromMemory(key);
		if (onlyFromMemory) {
			return bitmap;
		}
		//disk
		if (bitmap==null) {
			// A disk hit skips loading but still falls through to be put into memory below.
			bitmap=mImageCache.getBitmapFromDisk(key);
		}
		//display
		if (bitmap==null) {
			// A null controller counts as not canceled in the check below, even though
			// displayImage works with its own new controller.
			bitmap=displayImage(mContext, info, cancelController, canRetry);
			
			//判断是否取消
			if (cancelController!=null && cancelController.isCanceled()) {
				//这时取消了，那么不缓存没有读完的图片。
				return bitmap;
			}else {
				//put disk
				if (bitmap!=null) {
					mImageCache.putBitmapToDisk(key, bitmap);
				}
			}
		}
		//put memory
		if (bitmap!=null) {
			// This is reached by a disk hit and by an uncanceled fresh load; a fresh load is
			// written to disk first.
			mImageCache.putBitmapToMemory(key, bitmap);
		}
		return bitmap;
	}
	public ImageCache getImageCache() {
		return mImageCache;
	}
	
	private int calculateMemorySize(Context context) {
	    final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // getMemoryClass is in megabytes, so this converts it to bytes. The byte count is held to
	    // at least 2097152 and one sixteenth is returned; a class of 64 gives 67108864 / 16 =
	    // 4194304.
	    long memoryClass = (long) am.getMemoryClass() * 1024 * 1024;
	    memoryClass=Math.max(2097152, memoryClass);
	    return (int) (memoryClass/16);
	}
	
	private long calculateDiskSize(){
	    // Returns one sixty-fourth of the totalSize reported for external storage, but never less
	    // than 104857600. A total of 34359738368 gives 536870912.
	    String path=Environment.getExternalStorageDirectory().getAbsolutePath();
	    long totalSize=Math.max(104857600L, FileUtil.queryStrongInfo(path).totalSize/64L);
	    return totalSize;
	}
	
	/**得到此应用默认的缓存文件夹，在SDCARD中的“/Android/data/您的包名/cache/image_cache/”
	 * @param context 不能为空
	 * @return 缓存文件夹的绝对路径
	 */
	public static String getDefaultDiskDir(Context context){
		// When the external cache directory is null or missing, the path is built by hand from the
		// storage root and package name. The directory is not created here, and the result always
		// ends with "/image_cache/".
		File dir=context.getExternalCacheDir();
		if (dir==null || !dir.exists()) {
			String pakcageName=context.getPackageName();
			String filePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+pakcageName+"/cache";
			dir=new File(filePath);
		}
		return dir.getAbsolutePath()+"/image_cache/";
	}
	public Drawable getDrawbale(int id){
		return mContext.getResources().getDrawable(id);
	}
	private static String getKey(int type, String scheme){
		// Joins the two parts with a hyphen, e.g. (3, "file") gives "3-file". A null scheme gives
		// "0-null", which matches no entry.
		return String.format("%s-%s", type, scheme);
	}
	
	
	
}
