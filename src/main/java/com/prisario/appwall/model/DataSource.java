/*
 * Keeps the gift list behind the app wall. At startup a worker thread parses the XML cached in
 * shared preferences. A network task fetches a version file and then the gift XML, each with a
 * fallback URL. Parsed lists are posted through a main-looper Handler to updateQueue, which
 * replaces mLocalGifts and calls notifyDataChanged. Load begin and finish events also reach
 * OnLoadListeners on the main thread. A synchronized flag keeps a second net load from starting
 * while one runs, and install broadcasts update each gift's installed state.
 */
package com.prisario.appwall.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.prisario.appwall.AppWallUrl;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.entity.GiftVersion;
import com.prisario.appwall.image.AppWallBitmapLoader;
import com.prisario.appwall.model.switcher.SwitchModel;
import com.prisario.appwall.util.GiftUtils;
import com.prisario.appwall.util.Utils;
import com.prisario.appwall.util.XmlParser;

import java.util.ArrayList;
import java.util.List;

public class DataSource implements BroadcastModel.AppInstallObserver {

    private static final boolean TOAST_ENABLE = false;//do not toast anything!


    /**
     * Version file endpoints; loadVersionFromNet tries VERSION_URL first and this one only when
     * that yields null.
     */
    private static final String VERSION_EXTRA_URL = "http://giftwall-backup.example/config.xml";
    private static final String VERSION_URL = "https://giftwall-primary.example/config.xml";
    private static final String KEY_IMAGE_BASE_URL = "preference_image_base_url";
    private static final String KEY_LAST_XML = "preference_appwall_data";
    /**
     * Shared with MobclickModel, which stores the reported package names under this key as one
     * '&'-joined string.
     */
    public static final String KEY_INSTALL_PACKAGES = "preference_update_packagenames";
    public static final String KEY_CLICK_PACKAGES = "preference_clicked_packagenames";

    private static final String KEY_UPDATE_INTERVAL = "preference_update_interval";
    private static final String KEY_UPDATE_SUBINTERVAL = "preference_update_subinterval";
    private static final String KEY_GIFT_VERSION = "preference_gift_version";
    public static final String KEY_LAST_TIME = "preference_last_appwall_update";
    private static final String KEY_LAST_SUCCEED_URL = "preference_last_succeed_url";

    /**
     * Refilled only by updateQueue, which runs on the main thread; getLocalGifts hands out this
     * same list object.
     */
    private final List<GiftEntity> mLocalGifts = new ArrayList<GiftEntity>();
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * Fallback refresh interval used when no server interval is stored; it stays 0 until
     * setUpdateInterval is called, and then any elapsed time triggers a net load at startup.
     */
    private long mUpdateInterval;
    private Handler mHandler;
    /**
     * Read and written only through the synchronized isNetTaskRunning and updateNetTaskState, so
     * worker threads and callers see one value.
     */
    private boolean isNetTaskRunning = false;

    private AppWallUrl mAppWallUrl;

    private final ClickModel mClickModel;
    private final MobclickModel mMobclickModel;
    private final BroadcastModel mBroadcastModel;
    private final SwitchModel mSwitchModel;

    public DataSource(Context context) {
        mContext = context;
        mSharedPreferences = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
        // Bound to the main looper, so posted list updates and listener callbacks run on the UI
        // thread whichever thread posts them.
        mHandler = new Handler(Looper.getMainLooper());

        mAppWallUrl = GiftUtils.parseAppWallUrl(mContext);

        mClickModel = new ClickModel();
        mMobclickModel = new MobclickModel();
        mBroadcastModel = new BroadcastModel(mContext);
        mSwitchModel = new SwitchModel();
    }


    /**
     * Order matters: the click and analytics models must be initialized before mLocalDataTask
     * parses gifts, because parsing reads the clicked state and may record installs.
     */
    public void loadLocalData() {
        mClickModel.init(mSharedPreferences);
        mMobclickModel.init(mSharedPreferences);
        mBroadcastModel.startObserver(this);
        new Thread(mLocalDataTask).start();
    }


    /**
     * The flag is set on the calling thread before the worker starts, so a second call made right
     * after returns early instead of starting another load.
     */
    public void loadNetData() {
        if (isNetTaskRunning()) {
            return;
        }

        updateNetTaskState(true);
        notifyLoadBegined();
        new Thread(mNetDataTask).start();
    }

    private final Runnable mLocalDataTask = new Runnable() {

        @Override
        public void run() {
            // Null on first run, which makes loadGiftsFromXml return null and updateQueue leave
            // the wall empty.
            String loc_xml = mSharedPreferences.getString(KEY_LAST_XML, null);
            final List<GiftEntity> local_list = loadGiftsFromXml(loc_xml);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateQueue(local_list);
                }
            });

            // A stored server interval wins over mUpdateInterval. Example: last update at 1,000
            // ms, now 5,000 ms and a stored interval of 3,600,000 ms gives 4,000 > 3,600,000,
            // which is false, so no load starts. With no last time recorded, the whole clock value
            // counts as elapsed and a load starts.
            long now_time = System.currentTimeMillis();
            if (now_time - mSharedPreferences.getLong(KEY_LAST_TIME, 0)
                    > mSharedPreferences.getLong(KEY_UPDATE_INTERVAL, mUpdateInterval)
                    && !isNetTaskRunning()) {
                updateNetTaskState(true);
                notifyLoadBegined();
                // Called inline on this worker thread rather than through loadNetData, and only
                // when no other net load runs.
                mNetDataTask.run();
            }
        }
    };


    /**
     * A stored server sub-interval replaces the interval argument. An empty list always triggers
     * loadNetData. Otherwise a load starts only when more than the interval has passed since
     * KEY_LAST_TIME, which is stamped only after a successful download.
     */
    public void reloadGiftsIfTimeAllowed(long interval) {
        long time_interval = mSharedPreferences.getLong(KEY_UPDATE_SUBINTERVAL, interval);
        final long now_time = System.currentTimeMillis();

        long last_update_time = mSharedPreferences.getLong(KEY_LAST_TIME, 0);
        boolean is_empty = mLocalGifts.isEmpty();
        if (is_empty) {
            loadNetData();
        } else if (now_time - last_update_time > time_interval) {
            loadNetData();
        }
    }


    /**
     * Runs on the main thread from posted Runnables, and a null list leaves the wall empty. Icons
     * whose files were not found during parsing are preloaded before listeners are told.
     */
    private void updateQueue(List<GiftEntity> list) {
        mLocalGifts.clear();
        if (list != null) {
            mLocalGifts.addAll(list);
        }
        for (GiftEntity e : mLocalGifts) {
            if (!e.isIconLoaded()) {
                AppWallBitmapLoader.preLoadBitmap(e.getIconPath());
            }
        }
        notifyDataChanged();
    }


    /**
     * Every path that returns normally clears the running flag and sends a load-finished event, so
     * each onLoadBegined is matched by an onLoadFinished.
     */
    private final Runnable mNetDataTask = new Runnable() {
        @Override
        public void run() {

            //first, judge network available
            if (!Utils.isConnected(mContext)) {
                updateNetTaskState(false);
                notifyLoadFinished();
                return;
            }

            //second, load gift version
            GiftVersion version = loadVersionFromNet();
            // The version is null when both version URLs fail; this block is then skipped and the
            // gift XML is still fetched.
            if (version != null && !TextUtils.isEmpty(version.getVersion())) {
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                // Only positive intervals are stored, so a zero or missing value keeps the one
                // saved before.
                if (version.getInterval() > 0) {
                    editor.putLong(KEY_UPDATE_INTERVAL, version.getInterval());
                }

                if (version.getSubInterval() > 0) {
                    editor.putLong(KEY_UPDATE_SUBINTERVAL, version.getSubInterval());
                }
                editor.apply();

                //third, judge local gift is latest?
                String old_ver = mSharedPreferences.getString(KEY_GIFT_VERSION, null);
                // An unchanged version ends the load without downloading. KEY_GIFT_VERSION is
                // written only after a successful download, so a failed download is retried next
                // time even if the version stays the same.
                if (version.getVersion().equals(old_ver)) {
                    updateNetTaskState(false);
                    notifyLoadFinished();
                    return;
                }
            }

            //fourth, load gifts
            final HttpResult result = loadGiftXmlFromNet();
            if (result == null) {
                updateNetTaskState(false);
                notifyLoadFinished();
                return;
            }
            // Both XML URLs may fail even when a version was read; then nothing is stored and
            // KEY_LAST_TIME keeps its old value.
            if (result.xml == null) {
                updateNetTaskState(false);
                notifyLoadFinished();
                return;
            }

            //fifth update local gifts
            mSharedPreferences.edit().putLong(KEY_LAST_TIME, System.currentTimeMillis()).apply();//时间除非加载成功，否则不更新！

            if (version != null && !TextUtils.isEmpty(version.getVersion())) {
                mSharedPreferences.edit().putString(KEY_GIFT_VERSION, version.getVersion()).apply();
            }

            String old_local_gift = mSharedPreferences.getString(KEY_LAST_XML, null);
            // Identical XML means the parsed list is already current, so only the finish event is
            // sent and mLocalGifts is not rebuilt.
            if (old_local_gift != null && old_local_gift.equals(result.xml)) {//old gift is the latest, do nothing
                //通知前端加载完成了
                notifyLoadFinished();
            } else {
                //update local xml and others
                mSharedPreferences.edit().putString(KEY_LAST_XML, result.xml).putString(KEY_IMAGE_BASE_URL, result.httpUrl).apply();

                // Parsing happens on this worker thread, and only the replacement of mLocalGifts
                // is posted to the main thread.
                final List<GiftEntity> list = loadGiftsFromXml(result.xml);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateQueue(list);
                        notifyLoadFinished();
                    }
                });
            }

            //sixth, update state
            updateNetTaskState(false);
        }
    };


    public ClickModel getClickModel() {
        return mClickModel;
    }

    public MobclickModel getMobclickModel() {
        return mMobclickModel;
    }

    private synchronized void updateNetTaskState(boolean running) {
        isNetTaskRunning = running;
    }

    public synchronized boolean isNetTaskRunning() {
        return isNetTaskRunning;
    }


    public boolean isEmpty() {
        return mLocalGifts.isEmpty();
    }

    public List<GiftEntity> getLocalGifts() {
        return mLocalGifts;
    }

    /**
     * The filter returns true for gifts to drop. The result is a new list, so callers can change
     * it without touching mLocalGifts.
     */
    public List<GiftEntity> getFilterGifts(GiftFilter filter) {
        List<GiftEntity> filterList = new ArrayList<GiftEntity>();
        for (GiftEntity e : mLocalGifts) {
            if (!filter.isFilted(e)) {
                filterList.add(e);
            }
        }
        return filterList;
    }


    public void setUpdateInterval(long updateInterval) {
        mUpdateInterval = updateInterval;
    }

    /**
     * Only gifts that are not installed go to the switch model. Data listeners are then called
     * with no arguments on the calling thread and read the list themselves.
     */
    public void notifyDataChanged() {
        GiftFilter filter = new GiftFilter() {
            @Override
            public boolean isFilted(GiftEntity entity) {
                return entity.isHasInstalled();
            }
        };
        mSwitchModel.onDataChanged(getFilterGifts(filter));


        for (OnDataChangeListener l : mOnDataChangeListeners) {
            if (l != null) {
                l.onDataChanged();
            }
        }
    }

    /**
     * Posted, so listeners run on the main thread even when this is called from a worker.
     */
    private void notifyLoadBegined() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnLoadListener l : mOnLoadListeners) {
                    if (l != null) {
                        l.onLoadBegined();
                    }
                }
            }
        });
    }

    private void notifyLoadFinished() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnLoadListener l : mOnLoadListeners) {
                    if (l != null) {
                        l.onLoadFinished();
                    }
                }
            }
        });
    }

    private final List<OnDataChangeListener> mOnDataChangeListeners = new ArrayList<OnDataChangeListener>();
    private final List<OnLoadListener> mOnLoadListeners = new ArrayList<OnLoadListener>();

    /**
     * Listeners already present, judged by equals, are not added again; a null listener is skipped
     * when notifying.
     */
    public void addOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        if (!mOnDataChangeListeners.contains(onDataChangeListener)) {
            mOnDataChangeListeners.add(onDataChangeListener);
        }
    }

    public void removeOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        mOnDataChangeListeners.remove(onDataChangeListener);
    }

    public void addOnLoadListener(OnLoadListener onLoadListener) {
        if (!mOnLoadListeners.contains(onLoadListener)) {
            mOnLoadListeners.add(onLoadListener);
        }
    }

    public void removeOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListeners.remove(onLoadListener);
    }

    /**
     * Returns null for empty XML or when no AppWallUrl was parsed. Indices follow list order from
     * 0, so the third gift gets index 2. Gifts both clicked and installed go to insertSubmitted,
     * which reports each package name only once.
     */
    private List<GiftEntity> loadGiftsFromXml(String xml) {
        if (TextUtils.isEmpty(xml) || mAppWallUrl == null) {
            return null;
        }

        // Image paths use the base URL stored with the last download, or the first base URL when
        // none is stored.
        List<GiftEntity> list = XmlParser.loadFromXml(xml,
                mSharedPreferences.getString(KEY_IMAGE_BASE_URL, mAppWallUrl.getFirstBaseUrl()),
                mAppWallUrl.getMarketAppend());

        int i = 0;
        for (GiftEntity e : list) {
            e.setHasInstalled(Utils.isPackageInstalled(mContext, e.getPackageName()));
            e.setHasClicked(mClickModel.isClicked(e.getPackageName()));
            e.setIconLoaded(Utils.exists(GiftUtils.getImagePath(e.getIconPath())));
            if (e.isHasClicked() && e.isHasInstalled()) {
                mMobclickModel.insertSubmitted(mContext, e);
            }
            e.setIndex(i++);
        }
        return list;
    }

    /**
     * Tries the first XML URL, then the second, and reports each attempt to analytics. The first
     * attempt that returns non-empty text is saved in KEY_LAST_SUCCEED_URL. With no AppWallUrl,
     * the result's xml stays null.
     */
    private HttpResult loadGiftXmlFromNet() {
        HttpResult result = new HttpResult();
        if (mAppWallUrl == null) {
            return result;
        }

        //上次加载成功的链接，这次优先尝试
        String last_succeed_url = mSharedPreferences.getString(KEY_LAST_SUCCEED_URL, null);
        // When the URL that last succeeded is now the second XML URL, swapUrl is called before the
        // first attempt.
        if (last_succeed_url != null) {
            if (last_succeed_url.equals(mAppWallUrl.getSecondXmlUrl())) {
                mAppWallUrl.swapUrl();
            }
        }

        // Pairs each XML with the base URL of the same source, so its image paths resolve against
        // that source.
        result.httpUrl = mAppWallUrl.getFirstBaseUrl();
        result.xml = GiftUtils.loadGiftXmlFromNet(mAppWallUrl.getFirstXmlUrl());
        if (!TextUtils.isEmpty(result.xml)) {
            MobclickModel.submitRequestResult(mContext, result.httpUrl, true);
            mSharedPreferences.edit().putString(KEY_LAST_SUCCEED_URL, mAppWallUrl.getFirstXmlUrl()).apply();
            return result;
        }
        MobclickModel.submitRequestResult(mContext, result.httpUrl, false);

        result.httpUrl = mAppWallUrl.getSecondBaseUrl();
        result.xml = GiftUtils.loadGiftXmlFromNet(mAppWallUrl.getSecondXmlUrl());
        if (!TextUtils.isEmpty(result.xml)) {
            MobclickModel.submitRequestResult(mContext, result.httpUrl, true);
            mSharedPreferences.edit().putString(KEY_LAST_SUCCEED_URL, mAppWallUrl.getSecondXmlUrl()).apply();
            return result;
        }
        MobclickModel.submitRequestResult(mContext, result.httpUrl, false);

        return result;
    }

    private final class HttpResult {
        String xml;
        String httpUrl;
    }


    private GiftVersion loadVersionFromNet() {
        GiftVersion version = GiftUtils.loadVersionFromNet(VERSION_URL);
        if (version == null) {
            version = GiftUtils.loadVersionFromNet(VERSION_EXTRA_URL);
        }
        return version;
    }

    private void toast(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Counts the gifts that GiftUtils.isGiftNew marks as new; an empty list returns 5 rather than
     * 0.
     */
    public int getNewGiftCount() {
        int count = 0;
        if (mLocalGifts.isEmpty()) {
            count = 5;
        } else {
            for (GiftEntity giftEntity : mLocalGifts) {
                if (GiftUtils.isGiftNew(giftEntity)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the first gift whose package name matches, or null for a null name or no match.
     */
    public GiftEntity findGiftByPackageName(String packageName) {
        if (packageName == null) {
            return null;
        }
        for (GiftEntity giftEntity : mLocalGifts) {
            if (packageName.equals(giftEntity.getPackageName())) {
                return giftEntity;
            }
        }

        return null;
    }

    /**
     * Skipped while a net load runs, because the list may be replaced. When the install state
     * differs, hasInstalled takes the device's state.
     */
    @Override
    public void checkInstallState() {
        if (isNetTaskRunning()) {
            return;
        }
        boolean changed = false;
        for (GiftEntity giftEntity : mLocalGifts) {
            boolean state = Utils.isPackageInstalled(mContext, giftEntity.getPackageName());
            if (giftEntity.isHasInstalled() != state) {
                changed = true;
                giftEntity.setHasInstalled(state);
            }
        }

        if (changed) {
            notifyDataChanged();
        }
    }

    /**
     * Packages not on the wall are ignored and cause no notification.
     */
    @Override
    public void appStateChanged(String packageName, boolean install) {
        GiftEntity giftEntity = findGiftByPackageName(packageName);
        if (giftEntity != null) {
            giftEntity.setHasInstalled(install);
            notifyDataChanged();
        }
    }

    public SwitchModel getSwitchModel() {
        return mSwitchModel;
    }

    /**
     * Returns the gift at index 0 of the current list, or null while the list is empty.
     */
    public GiftEntity findFirstGift() {
        if (mLocalGifts == null || mLocalGifts.isEmpty()) {
            return null;
        }
        return mLocalGifts.get(0);
    }

    public interface GiftFilter {
        boolean isFilted(GiftEntity giftEntity);
    }

    public interface OnDataChangeListener {
        void onDataChanged();
    }

    public interface OnLoadListener {
        void onLoadFinished();

        void onLoadBegined();
    }


    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }
}
