/*
 * Acts as the single entry point of the app wall. It is a lazily created singleton that, after
 * init, owns one DataSource and passes counts, filtered lists, listener registration, reloads and
 * click handling to it. The first-gift dialog is gated by a counter stored in the DataSource
 * preferences, which canShowGiftDisplayDialog reads and showGiftDisplayDialog increments. init
 * must run before any other instance method, because mDataSource stays null until then.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.prisario.adv.R;
import com.prisario.appwall.model.DataSource;
import com.prisario.appwall.model.FirstShowModel;
import com.prisario.appwall.model.MobclickModel;
import com.prisario.appwall.model.switcher.SwitchModel;
import com.prisario.appwall.util.GiftUtils;

import java.util.List;

public class AppWallManager {

    /**
     * Set once in init; a null argument there is replaced by default parameters, so this field is
     * non-null after init.
     */
    private AppWallParams mParams;

    private DataSource mDataSource;

    private Context mContext;

    private FirstShowModel mFirstShowModel;

    private AppWallManager() {

    }

    public void init(Context context, AppWallParams params) {
        if (params == null) {
            mParams = new AppWallParams();
        } else {
            mParams = params;
        }
        this.mContext = context.getApplicationContext();
        initInternal();
    }

    public int getNewCount() {
        return mDataSource.getNewGiftCount();
    }

    /**
     * Records a click: it sets the clicked flag, reports the click through MobclickModel, stores
     * the package name in the click model, then tries the market URL and shows a toast if no store
     * opens. Listeners are notified last, so they see the updated flag and click record.
     */
    public void doClickOperation(GiftEntity gift) {
        gift.setHasClicked(true);
        MobclickModel.submitClickApp(mContext, gift.getTitle(),gift.getIndex());
        mDataSource.getClickModel().insertPackageName(gift.getPackageName());
        String url = gift.getMarketUrl();
        if (!GiftUtils.openAppStore(mContext, url)) {
            Toast.makeText(mContext, R.string.gift_open_failed, Toast.LENGTH_SHORT).show();
        }
        mDataSource.notifyDataChanged();
    }

    /**
     * The filter tests only the installed flag; getFilterGifts decides which entries that answer
     * keeps.
     */
    public List<GiftEntity> getUninstalledList() {
        DataSource.GiftFilter filter = new DataSource.GiftFilter() {
            @Override
            public boolean isFilted(GiftEntity entity) {
                return entity.isHasInstalled();
            }
        };
        return mDataSource.getFilterGifts(filter);
    }

    /**
     * Add a DataChangerListener For DataSource.
     *
     * @param listener
     */
    public void addOnDataChangeListener(DataSource.OnDataChangeListener listener) {
        mDataSource.addOnDataChangeListener(listener);
    }

    /**
     * Remove the DataChangerListener from the DataSource.
     *
     * @param listener
     */
    public void removeOnDataChangeListener(DataSource.OnDataChangeListener listener) {
        mDataSource.removeOnDataChangeListener(listener);
    }


    /**
     * Add a OnLoadListener For DataSource.
     *
     * @param listener
     */
    public void addOnLoadListener(DataSource.OnLoadListener listener) {
        mDataSource.addOnLoadListener(listener);
    }

    /**
     * Remove the OnLoadListener From the DataSource.
     * @param listener
     */
    public void removeOnLoadListener(DataSource.OnLoadListener listener) {
        mDataSource.removeOnLoadListener(listener);
    }

    /**
     * Uses the shorter sub update interval, not the interval given to DataSource in initInternal.
     */
    public void reloadGiftsIfTimeAllowed() {
        mDataSource.reloadGiftsIfTimeAllowed(mParams.getSubUpdateInterval());
    }

    public boolean isLoadingFromNet() {
        return mDataSource.isNetTaskRunning();
    }

    public AppWallParams getParams() {
        return mParams;
    }

    public SwitchModel getSwitchModel() {
        return mDataSource.getSwitchModel();
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    /**
     * FirstShowModel is built on first use with the configured show count. It is shared with
     * updateFirstEntityForShowOnList, so both methods work on one counter.
     */
    public GiftEntity getFirstEntityForShowOnList() {
        if (mFirstShowModel == null) {
            mFirstShowModel = new FirstShowModel(mContext, mParams.getShowCount());
        }
        return mFirstShowModel.getFirstGift(mDataSource.getLocalGifts());
    }

    /**
     * Walks the local gifts in list order, skipping nulls, and stops at the first entry whose
     * index reaches firstGiftNum. For example, with firstGiftNum 3 only the entries met before an
     * index of 3 or more are tested, and the first one that GiftUtils reports as new yields true.
     */
    public boolean hasNewGift(int firstGiftNum) {
        for (GiftEntity entity : mDataSource.getLocalGifts()) {
            if (entity == null) continue;
            if (entity.getIndex() >= firstGiftNum) break;
            if (GiftUtils.isGiftNew(entity)) return true;
        }
        return false;
    }

    public void updateFirstEntityForShowOnList() {
        if (mFirstShowModel == null) {
            mFirstShowModel = new FirstShowModel(mContext, mParams.getShowCount());
        }
        mFirstShowModel.incrementFirstGiftShowCount();
    }

    /**
     * Skip To GiftActivity
     * @param sourceContext start activity with the sourceContext
     */
    public void skipGiftActivity(Context sourceContext) {
        // In dialog mode the first local gift is offered in a dialog with no callback, but only
        // while it is not installed. In every other case GiftActivity opens.
        if (mParams.getTarget() == AppWallParams.TARGET_DIALOG
                && !mDataSource.isEmpty()) {
            GiftEntity entity = mDataSource.getLocalGifts().get(0);
            if (!entity.isHasInstalled()) {
                GiftDisplayDialog.showDialog(sourceContext, entity, null);
                return;
            }
        }

        Intent intent = new Intent(sourceContext, GiftActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(sourceContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        sourceContext.startActivity(intent);
    }

    /**
     * True only when the first gift has index 0, is neither installed nor clicked, and the stored
     * counter is below the maximum. With the default maximum of 4, counts 0 to 3 pass, so after
     * four shows this returns false.
     */
    public boolean canShowGiftDisplayDialog() {
        GiftEntity entity = mDataSource.findFirstGift();
        if (entity != null && entity.getIndex() == 0
                && !entity.isHasInstalled() && !entity.isHasClicked()) {
            SharedPreferences sp = mDataSource.getSharedPreferences();
            int count = sp.getInt("preference_first_gift_count", 0);
            return (count < mParams.getDisplayDialogMaxCount());
        } else {
            return false;
        }
    }


    /**
     * Uses the same gift test as canShowGiftDisplayDialog but not the counter limit, so callers
     * check that first. The counter goes up before the dialog shows. If the test fails, the
     * callback runs at once; otherwise the dialog runs it on dismissal or if showing throws.
     */
    public void showGiftDisplayDialog(Activity sourceActivity, Runnable callback) {
        GiftEntity entity = mDataSource.findFirstGift();
        if (entity != null && entity.getIndex() == 0
                && !entity.isHasInstalled() && !entity.isHasClicked()) {
            SharedPreferences sp = mDataSource.getSharedPreferences();
            int count = sp.getInt("preference_first_gift_count", 0);
            sp.edit().putInt("preference_first_gift_count", count + 1).apply();
            GiftDisplayDialog.showDialog(sourceActivity, entity, callback);
        } else {
            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * The logging flag and cache directory are set before the DataSource is created, and the
     * update interval is applied before local data loads.
     */
    private void initInternal() {
        GiftUtils.isLogEnabled = mParams.isLogEnabled();
        GiftUtils.initCacheDir(mContext);

        mDataSource = new DataSource(mContext);
        mDataSource.setUpdateInterval(mParams.getUpdateInterval());
        mDataSource.loadLocalData();
    }

    /**
     * Double-checked locking; sInstance is volatile, so a thread that sees it non-null also sees a
     * fully constructed object.
     */
    public static AppWallManager getInstance() {
        if (sInstance == null) {
            synchronized (AppWallManager.class) {
                if (sInstance == null) {
                    sInstance = new AppWallManager();
                }
            }
        }
        return sInstance;
    }

    private static volatile AppWallManager sInstance;
}
