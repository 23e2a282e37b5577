/*
 * A singleton that sets up and shows ads. with() stores a traffic strategy on the shared instance,
 * so every later call uses the last strategy given. init has to run first: it stores the
 * configure, sets the log level, marks the first launch in preferences, and builds the
 * ControllerHolder and the rewarded video model. The show methods ask getLoader for a loader by
 * type and cast it. When they can't show an interstitial they try the gift ad, or just run the
 * caller's runnable, which once wraps so that close and failure paths run it at most once. The
 * rated state is kept in the adv_preference file.
 */
package com.prisario.adv;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.lb.library.MainHandler;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.progress.CommenProgressDialog;
import com.prisario.adv.admob.AdmobUnitIdProvider;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;
import com.prisario.adv.base.gift.GiftDisplayAdController;
import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.IBannerLoader;
import com.prisario.adv.base.loader.IInterstitialLoader;
import com.prisario.adv.base.loader.ILoader;
import com.prisario.adv.base.loader.IRectLoader;
import com.prisario.adv.base.provider.IUnitIdProvider;
import com.prisario.adv.base.traffic.ITrafficStrategy;
import com.prisario.appwall.AppWallManager;

/**
 * The ad library's entry: init builds the loaders once; each later call takes its loader from the
 * strategy handed to with(). Before init, or with no loader for the site, calls show nothing and a
 * given Runnable still runs.
 */
public class AdvManager {
    /**
     * Written true on every init, so only the first init for the app's data reads false.
     */
    private static final String KEY_NOT_FIRST_SHOW = "preference_not_first_show";
    /**
     * Set by any star rating or by ticking no-remind; unticking no-remind writes false again.
     */
    private static final String KEY_RATED = "preference_rated";

    /**
     * Eager, so with() never sees null and always returns this same object.
     */
    private static final AdvManager sInstance = new AdvManager();

    /**
     * Shared by all callers and replaced on each with(); the loader lookups use whichever strategy
     * was passed last.
     */
    private ITrafficStrategy mStrategy;
    private AdvConfigure mConfigure;
    private ControllerHolder mControllerHolder;
    private RewardedVideoModel mRewardedVideoModel;
    private SharedPreferences mSharedPreferences;
    /**
     * Cleared when onCreateLoading starts; set only when its entry interstitial is shown.
     */
    private boolean mEnterAdvExcuted;

    private AdvManager() {
    }

    /**
     * Passing null makes every loader lookup return null, so the show calls then do nothing.
     */
    public static AdvManager with(ITrafficStrategy strategy) {
        sInstance.mStrategy = strategy;
        return sInstance;
    }

    public void init(Context context, AdvConfigure configure) {
        mConfigure = configure;
        Logger.setLogLevel(configure.isLogEnabled() ? Logger.LEVEL_DEBUG : Logger.LEVEL_NONE);
        mSharedPreferences = context.getSharedPreferences("adv_preference", Context.MODE_PRIVATE);
        // Read before the write below, so the controllers are told whether this is the first
        // launch.
        boolean notFirstShow = mSharedPreferences.getBoolean(KEY_NOT_FIRST_SHOW, false);
        mSharedPreferences.edit().putBoolean(KEY_NOT_FIRST_SHOW, true).apply();

        // A new holder on each init, so a second init replaces the controllers that getLoader
        // sees.
        mControllerHolder = new ControllerHolder();
        mControllerHolder.configControllers(context, configure, notFirstShow);

        // Reset so that a configure with no Admob provider leaves no rewarded model from an
        // earlier init.
        mRewardedVideoModel = null;
        for (IUnitIdProvider provider : configure.getUnitIdProviders()) {
            if (provider instanceof AdmobUnitIdProvider) {
                mRewardedVideoModel = new RewardedVideoModel(context, ((AdmobUnitIdProvider) provider).getRewardedVideoId());
                mRewardedVideoModel.setAllowed(configure.isAdvEnabled() && configure.isRewardedVideoAdEnabled());
            }
        }
    }

    /**
     * Null before init or with(); otherwise it returns whatever the strategy picks from the holder
     * for the type, which can itself be null.
     */
    private ILoader getLoader(int loaderType) {
        if (mStrategy == null || mControllerHolder == null) {
            return null;
        }
        return mStrategy.getLoader(loaderType, mControllerHolder);
    }

    public void showBannerAdv(ViewGroup container) {
        // The cast assumes the strategy returns a banner loader for the banner type.
        IBannerLoader loader = (IBannerLoader) getLoader(ILoader.LOADER_BANNER);
        if (loader != null) {
            loader.loadBannerAD(container, new OnAdLoadListener());
        }
    }

    /**
     * Shows the ready rect ad in a dialog with a close control; nothing when none is ready.
     */
    public void showRectAdvDialogSync(Activity activity, boolean cancelable) {
        IRectLoader loader = (IRectLoader) getLoader(ILoader.LOADER_RECT);
        BaseBannerAdAgent agent = loader == null ? null : loader.getRectAdAgent();
        if (agent == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.adv_custom_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.adv_show_dialog, null);
        // The ad's view is placed in the dialog's container before the dialog is shown.
        agent.attachToParent((ViewGroup) view.findViewById(R.id.rect_container));
        view.findViewById(R.id.adbanner_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * The ready interstitial, else the gift ad; on every third ask the gift ad comes first when
     * one is ready. The runnable runs once when it closes, or at once when neither can be shown.
     * Every caller passes false for the flag.
     */
    public void showInterstitialWithGift(Activity activity, boolean flag, Runnable onClosed) {
        // Both the interstitial and the gift ad paths call this wrapper, so the caller's runnable
        // runs at most once, whichever callback comes first.
        final Runnable done = once(onClosed);
        // giftTurn is read before incrementShowCount, so the count this call adds affects only
        // later calls.
        boolean giftTurn = GiftDisplayAdController.isGiftAdEnabled() && GiftDisplayAdController.hasLoaded();
        GiftDisplayAdController.incrementShowCount();
        // On the gift's turn the interstitial is skipped; otherwise a shown interstitial ends the
        // call here and its close runs done.
        if (!giftTurn && showInterstitial(done)) {
            return;
        }
        // Reached on the gift's turn or when no interstitial could be shown; a loaded gift ad is
        // tried, with both failure and close leading to done.
        if (giftTurn || GiftDisplayAdController.hasLoaded()) {
            GiftDisplayAdController.showGiftAd(activity, new OnAdLoadListener() {
                @Override
                public void onFailed(String errorCode) {
                    done.run();
                }

                @Override
                public void onClosed() {
                    done.run();
                }
            });
        } else {
            // Nothing can be shown, so the caller carries on at once.
            done.run();
        }
    }

    /**
     * As showInterstitialWithGift, after the loading dialog has shown for the configured delay.
     */
    public void showInterstitialWithGiftDelay(final Activity activity, final boolean flag, final Runnable onClosed) {
        // No loading dialog when nothing could be shown; the runnable runs right away, at most
        // once.
        if (mConfigure == null || !isInterstitialOrGiftLoaded()) {
            once(onClosed).run();
            return;
        }
        // The params are kept so that the delayed task dismisses this same dialog.
        final CommenProgressDialog.CommenProgressParams params = showLoading(activity);
        MainHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommenBaseDialog.dismissDialogWithParams(activity, params);
                // Readiness is checked again inside, since it can change during the delay; if
                // nothing is ready by then, the runnable just runs.
                showInterstitialWithGift(activity, flag, onClosed);
            }
        }, mConfigure.getLoadingDialogDismissDelayTime());
    }

    public boolean isInterstitialOrGiftLoaded() {
        IInterstitialLoader loader = (IInterstitialLoader) getLoader(ILoader.LOADER_INTERSTITIAL);
        return (loader != null && loader.isPrepared()) || GiftDisplayAdController.hasLoaded();
    }

    public boolean isEnterAdvExcuted() {
        return mEnterAdvExcuted;
    }

    /**
     * Shows the loading dialog for at most the given time; once an interstitial is ready the
     * dialog goes after the configured delay and the entry ad shows.
     */
    public void onCreateLoading(final Activity activity, int maxTime) {
        // Reset first, so it reads true only once this run's entry ad has shown.
        mEnterAdvExcuted = false;
        final IInterstitialLoader loader = (IInterstitialLoader) getLoader(ILoader.LOADER_INTERSTITIAL);
        // Without a loader there is no dialog at all and the flag stays false.
        if (loader == null) {
            return;
        }
        final CommenProgressDialog.CommenProgressParams params = showLoading(activity);
        // A deadline on uptimeMillis, which is the clock that Handler delays use.
        final long end = SystemClock.uptimeMillis() + maxTime;
        // Posted rather than run inline, so the first check runs on the main looper after this
        // method returns.
        MainHandler.get().post(new Runnable() {
            @Override
            public void run() {
                // Once ready, polling stops: this task is not posted again, and the dialog goes
                // after the configured delay.
                if (loader.isPrepared()) {
                    MainHandler.get().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommenBaseDialog.dismissDialogWithParams(activity, params);
                            // The agent can still be null here; then the dialog goes and no ad
                            // shows.
                            BaseInterstitialAdAgent agent = loader.getInterstitialAd();
                            if (agent != null) {
                                agent.show();
                                mEnterAdvExcuted = true;
                            }
                        }
                    }, mConfigure.getLoadingDialogDismissDelayTime());
                } else if (SystemClock.uptimeMillis() < end) {
                    // Posts this same task again. For example, a maxTime of 3000 allows about 30
                    // checks, 100 ms apart.
                    MainHandler.get().postDelayed(this, 100);
                } else {
                    // Timed out: the dialog goes with no ad, and mEnterAdvExcuted stays false.
                    CommenBaseDialog.dismissDialogWithParams(activity, params);
                }
            }
        });
    }

    public boolean canShowGiftDiaplayDialog() {
        // The data source is checked first, before the app wall is asked anything about the
        // dialog.
        return AppWallManager.getInstance().getDataSource() != null
                && AppWallManager.getInstance().canShowGiftDisplayDialog();
    }

    /**
     * The first gift's dialog. Callers pass true right after the main screen and false after the
     * loading screen; both show the same dialog.
     */
    public void showGiftDiaplayDialog(Activity activity, boolean afterMain) {
        // Nothing shows until the app wall has a data source.
        if (AppWallManager.getInstance().getDataSource() != null) {
            AppWallManager.getInstance().showGiftDisplayDialog(activity, null);
        }
    }

    public boolean canShowRateDialog() {
        // Offered only after init, with the rate flag on, and while KEY_RATED is unset or has been
        // cleared by unticking no-remind.
        return mConfigure != null && mConfigure.isShowRateAdv() && !mSharedPreferences.getBoolean(KEY_RATED, false);
    }

    /**
     * The rate dialog: four or five stars open the store page, fewer thank the user, and either
     * way the dialog is not offered again; exit runs the exit action.
     */
    public void showRateDialog(final Activity activity, final Runnable exit) {
        // Before init the exit action runs, at most once, and no dialog is built.
        if (mConfigure == null) {
            once(exit).run();
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.adv_custom_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.adv_rate_dialog, null);
        RateStarGroup stars = new RateStarGroup((ViewGroup) view.findViewById(R.id.adv_rate_star_container));
        stars.setOnRateListener(new RateStarGroup.OnRateListener() {
            @Override
            public void onRate(int index) {
                // Stored for any star count, so canShowRateDialog turns false after any rating.
                mSharedPreferences.edit().putBoolean(KEY_RATED, true).apply();
                dialog.dismiss();
                // Index 3 or above opens the store; for example, index 2 shows the thanks toast
                // instead.
                if (index >= 3) {
                    openStore(activity);
                } else {
                    Toast.makeText(activity, R.string.adv_3_rate_tips, Toast.LENGTH_SHORT).show();
                }
            }
        });
        final View noRemind = view.findViewById(R.id.adv_rate_no_remind);
        // When hidden, KEY_RATED can only change through a rating.
        noRemind.setVisibility(mConfigure.isShowRemindButton() ? View.VISIBLE : View.GONE);
        noRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the selected state itself, so ticking sets KEY_RATED and unticking clears
                // it, even a value that a rating set earlier.
                v.setSelected(!v.isSelected());
                mSharedPreferences.edit().putBoolean(KEY_RATED, v.isSelected()).apply();
            }
        });
        view.findViewById(R.id.adv_rate_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here exit is called directly rather than through once; a null exit is skipped.
                dialog.dismiss();
                if (exit != null) {
                    exit.run();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private static void openStore(Activity activity) {
        try {
            // A market URI for this app's own package; with no app to handle it, the exception is
            // logged and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Logger.e("AdvManager", "no store: " + e.getMessage());
        }
    }

    /**
     * The interstitial, then the exit action when it closes; none ready: the exit action at once.
     * The only caller passes true for the flag.
     */
    public void showExitInterstitialAdv(Activity activity, Runnable exit, boolean flag) {
        Runnable done = once(exit);
        // With no interstitial, exit runs at once through the same one-shot wrapper.
        if (!showInterstitial(done)) {
            done.run();
        }
    }

    public void loadRewardedVideoAd(Activity activity) {
        if (mRewardedVideoModel != null) {
            mRewardedVideoModel.loadRewardedVideo(activity);
        }
    }

    public RewardedVideoAd getRewardedVideoAd(Activity activity) {
        // Null before init or when init found no Admob provider.
        return mRewardedVideoModel == null ? null : mRewardedVideoModel.getRewardedVideo(activity);
    }

    /**
     * Returns true only when an agent was shown; the caller's runnable then runs from the agent's
     * close callback, and on false the caller has to run it.
     */
    private boolean showInterstitial(final Runnable onClosed) {
        IInterstitialLoader loader = (IInterstitialLoader) getLoader(ILoader.LOADER_INTERSTITIAL);
        BaseInterstitialAdAgent agent = loader == null ? null : loader.getInterstitialAd();
        if (agent == null) {
            return false;
        }
        agent.setOnAdLoadListener(new OnAdLoadListener() {
            @Override
            public void onClosed() {
                onClosed.run();
            }
        });
        agent.show();
        return true;
    }

    private static CommenProgressDialog.CommenProgressParams showLoading(Activity activity) {
        // Default params plus the loading text; returned so the caller can dismiss this same
        // dialog later.
        CommenProgressDialog.CommenProgressParams params = CommenProgressDialog.CommenProgressParams.getDefault(activity);
        params.message = activity.getString(R.string.adv_loading);
        CommenProgressDialog.showProgressDialog(activity, params);
        return params;
    }

    /**
     * Runs the runnable the first time only; a null runnable does nothing.
     */
    private static Runnable once(final Runnable runnable) {
        // The ran flag belongs to the returned object, so each call to once gives its own one-shot
        // runnable.
        return new Runnable() {
            private boolean ran;

            @Override
            public void run() {
                if (!ran && runnable != null) {
                    ran = true;
                    runnable.run();
                }
            }
        };
    }
}
