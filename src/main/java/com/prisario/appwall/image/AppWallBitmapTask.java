/*
 * Loads one image per URL and delivers it to every ImageView waiting on it. A task is listed in
 * RUNNING_TASKS from onPreExecute to onPostExecute, so get() can attach more Holders to an
 * in-flight task instead of starting a second one. In the background the file at
 * GiftUtils.getImagePath(url) is decoded first; if that yields nothing, the URL is downloaded to a
 * .tmp file, renamed into place and decoded, and any bitmap is put into the shared cache. After a
 * download, onProgressUpdate marks the matching gift's icon as loaded, and onPostExecute drops the
 * task from the list and hands the result to the holders.
 */
package com.prisario.appwall.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;
import com.prisario.appwall.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppWallBitmapTask extends AsyncTask<Void, String, Bitmap> {

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    public static final int TIMEOUT = 10000;
    public static final String REQUEST_METHOD = "GET";

    /**
     * Added in onPreExecute and removed in onPostExecute, both of which AsyncTask runs on the UI
     * thread.
     */
    private static final List<AppWallBitmapTask> RUNNING_TASKS = new LinkedList<AppWallBitmapTask>();
    /**
     * Only start() uses this pool, so at most two downloads run at once.
     */
    private static final Executor mDefaultExecutor = Executors.newFixedThreadPool(2);

    private final List<Holder> mHolders = new ArrayList<Holder>();

    private AppWallBitmapCache mCache;
    private String mUrl;

    /**
     * Pairs a waiting view with its fallback drawable; the view may be null for preloads.
     */
    private static class Holder {

        ImageView mImageView;
        Drawable mDefaultDrawable;

        Holder(ImageView imageView, Drawable defaultDrawable) {
            mImageView = imageView;
            mDefaultDrawable = defaultDrawable;
            // The placeholder is shown at once, so a view joining a running task does not keep its
            // old image meanwhile.
            if (imageView != null && defaultDrawable != null) {
                imageView.setImageDrawable(defaultDrawable);
            }
        }

        void setBitmap(String url, Bitmap bitmap) {
            // If the view has since been tagged with another URL, for example a reused list row,
            // the result is dropped.
            if (mImageView == null || !url.equals(mImageView.getTag())) {
                return;
            }
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
            } else {
                // A null result means decoding and downloading both failed.
                mImageView.setImageDrawable(mDefaultDrawable);
            }
        }
    }

    /**
     * Returns either a running task for the URL with one more holder or a new, unstarted task; the
     * caller starts it only while PENDING.
     */
    public static AppWallBitmapTask get(AppWallBitmapCache cache, ImageView imageView, String url, Drawable defaultDrawable) {
        AppWallBitmapTask task = getFromCache(url);
        if (task != null) {
            task.mHolders.add(new Holder(imageView, defaultDrawable));
        } else {
            task = new AppWallBitmapTask(cache, imageView, url, defaultDrawable);
        }
        return task;
    }

    /**
     * Detaches views of the given context so finished tasks no longer touch them; the tasks keep
     * running and still fill the cache.
     */
    public static void releaseImageViews(Context context) {
        for (AppWallBitmapTask task : RUNNING_TASKS) {
            task.releaseContext(context);
        }
    }

    private void releaseContext(Context context) {
        Iterator<Holder> it = mHolders.iterator();
        while (it.hasNext()) {
            Holder holder = it.next();
            // Contexts are compared by identity; holders without a view are kept.
            if (holder.mImageView != null && holder.mImageView.getContext() == context) {
                it.remove();
            }
        }
    }

    private static AppWallBitmapTask getFromCache(String url) {
        for (AppWallBitmapTask task : RUNNING_TASKS) {
            // url must be non-null here, as equals is called on it.
            if (url.equals(task.mUrl)) {
                return task;
            }
        }
        return null;
    }

    public AppWallBitmapTask(AppWallBitmapCache cache, ImageView imageView, String url, Drawable defaultDrawable) {
        this.mCache = cache;
        this.mUrl = url;
        mHolders.add(new Holder(imageView, defaultDrawable));
    }

    @Override
    protected void onPreExecute() {
        if (!RUNNING_TASKS.contains(this)) {
            RUNNING_TASKS.add(this);
        }
    }

    public void start() {
        executeOnExecutor(mDefaultExecutor, new Void[0]);
    }

    @Override
    protected Bitmap doInBackground(Void... arg0) {
        String imagePath = GiftUtils.getImagePath(mUrl);
        Bitmap bitmap;
        try {
            bitmap = decodeFromFile(imagePath);
        } catch (OutOfMemoryError e) {
            if (GiftUtils.isLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
        if (bitmap == null) {
            bitmap = decodeFromNet(mUrl, imagePath);
        }
        // Only successes are cached, so a failed URL is tried again on the next load.
        if (bitmap != null) {
            mCache.putBitmap(mUrl, bitmap);
        }
        return bitmap;
    }

    private Bitmap decodeFromFile(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            if (GiftUtils.isLogEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Bitmap decodeFromNet(String url, String targetPath) {
        File target = new File(targetPath);
        InputStream ips = null;
        OutputStream ops = null;
        Bitmap bitmap = null;
        // Bytes go to the .tmp file and are renamed only after the full copy, so a partial
        // download never sits at the path that decodeFromFile and Utils.exists check.
        Utils.deleteFile(target);
        File tempFile = new File(targetPath + ".tmp");
        Utils.createFile(tempFile.getAbsolutePath(), true);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(REQUEST_METHOD);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.connect();
            ips = conn.getInputStream();
            ops = new FileOutputStream(tempFile);
            Utils.writeStream(ips, ops);
            tempFile.renameTo(target);
            // Passes the URL to onProgressUpdate on the UI thread once the file is in place.
            publishProgress(url);
            bitmap = decodeFromFile(targetPath);
        } catch (Exception e) {
            if (GiftUtils.isLogEnabled) {
                e.printStackTrace();
            }
            // Both files are removed so the next load downloads again; after OutOfMemoryError the
            // downloaded file is kept for a later decode.
            Utils.deleteFile(tempFile);
            Utils.deleteFile(target);
        } catch (OutOfMemoryError e) {
            if (GiftUtils.isLogEnabled) {
                e.printStackTrace();
            }
        } finally {
            Utils.close(ips);
            Utils.close(ops);
        }
        return bitmap;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // 获取刚下载到本地的Icon的GiftEntity
        GiftEntity giftEntity = findGiftByIconPath(AppWallManager.getInstance().getDataSource().getLocalGifts(), values[0]);
        // Only gifts not yet installed are flagged and saved through insertGift.
        if (giftEntity != null && !giftEntity.isHasInstalled()) {
            giftEntity.setIconLoaded(true);
            // 保存这个GiftEntity的图标已加载状态
            AppWallManager.getInstance().getSwitchModel().insertGift(giftEntity);
        }
    }

    private GiftEntity findGiftByIconPath(List<GiftEntity> data, String iconPath) {
        for (GiftEntity gift : data) {
            if (iconPath.equals(gift.getIconPath())) {
                return gift;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Removal comes first, so a later load for this URL creates a fresh task instead of
        // joining one that is finishing; clearing mHolders then drops the view references.
        RUNNING_TASKS.remove(this);
        // 为等待的ImageView设置图片
        for (Holder holder : mHolders) {
            holder.setBitmap(mUrl, result);
        }
        mHolders.clear();
    }
}
