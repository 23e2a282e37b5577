/*
 * Bridges a Cocos2d-x game to an ads library. It requests rewarded videos, banners, interstitials,
 * rectangle ads, exit and rating dialogs and a privacy-policy dialog, and reports the outcomes
 * back through native methods. The activity and the rewarded-video object live in static fields,
 * so init has to run before any other call. Many methods post their work to the UI thread, while
 * every call into native code is posted to the GL thread with runOnGLThread. Whether a rewarded
 * video is ready is tracked in video_load, which load requests, load results and closing move
 * between its states.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.prisario.adv.AdvConfigure;
import com.prisario.adv.AdvManager;
import com.prisario.adv.admob.AdmobUnitIdProvider;
import com.prisario.adv.base.traffic.RandomTrafficStrategy;
import com.prisario.privacy.PrivacyPolicyHelper;
import com.prisario.privacy.PrivacyPolicyListener;
import com.lb.library.MainHandler;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("NewApi")
public class AdvertisementFactory {
	private static Activity activity;
	// 0: initial or load failed, 1: loaded, 2: loading
	static int video_load = 0;

	public static final String ADMOB_INTERSTITIAL_MAIN = "ADMOB_INTERSTITIAL_MAIN";
	public static final String ADMOB_RECT_MAIN = "ADMOB_RECT_MAIN";
	public static final String ADMOB_BANNER_MAIN = "ADMOB_BANNER_MAIN";
	public static final String ADMOB_REWARDED_MAIN = "ADMOB_REWARDED_MAIN";
	public static final String ADMOB_NATIVE_MAIN = "ADMOB_NATIVE_MAIN";

	private static AdvertisementFactory instance = null;

	/**
	 * Creates the instance on the first call; the underscore methods reach the instance methods
	 * through this field, so it has to exist before they run.
	 */
	public static AdvertisementFactory getInstance() {
		if (instance == null) {
			instance = new AdvertisementFactory();
		}
		return instance;
	}

	/**
	 * Keeps the activity for all later static calls and configures the library once, with one unit
	 * id per ad-site key; those keys are what each RandomTrafficStrategy below names as its main
	 * site.
	 */
	public void init(AppActivity appActivity) {
		activity = appActivity;
		AdvManager.with(null).init(activity.getApplicationContext(),
				new AdvConfigure().setAdvEnabled(true)
						.setLogEnabled(false).setAdvEnabled(true)
						.setRewardedVideoAdEnabled(true)
						.setShowRateAdv(false).setShowRemindButton(false)
						.setInterstitialRepeatLoadAllowed(true)
						.setRectFirstShow(true).setInterstitialFirstShow(true)
						.setInterstitialRepeatLoadAllowed(true)
						.setInterstitialFirstRepeatLoadAllowed(true)
						.setLoadingDialogDismissDelayTime(500)
						.addUnitProvider(
								new AdmobUnitIdProvider()
										.addInterstitialId(
												ADMOB_INTERSTITIAL_MAIN,
												"YOUR_ADMOB_INTERSTITIAL_UNIT_ID")
										.addRectId(ADMOB_RECT_MAIN,
												"YOUR_ADMOB_RECT_UNIT_ID")
										.addBannerId(ADMOB_BANNER_MAIN,
												"YOUR_ADMOB_BANNER_UNIT_ID")
										.addRewardedVideoId(
												ADMOB_REWARDED_MAIN,
												"YOUR_ADMOB_REWARDED_UNIT_ID")
										.addAdvancedNativeId(
												ADMOB_NATIVE_MAIN,
												"YOUR_ADMOB_NATIVE_UNIT_ID")));
	}

	/**
	 * Marks the state as loading (2) right after the request; success or failure comes back
	 * through the listener set in initRewardedVideoAdListener.
	 */
	public static void loadRewardedVideoAd() {
		AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_REWARDED_MAIN)).loadRewardedVideoAd(activity);
		setRewardAdvLoad(2);
		Log.e("Ads", "loadRewardedVideoAd");
	}

	public static native void RewardedVideoComplete(String type, int num);

	public static native void RewardedVideoClose();

	public static native void RewardedVideoAdvLoaded();

	private static RewardedVideoAd mRewardedVideoAd = null;

	/**
	 * Meant to run after init: it fetches the rewarded-video object, attaches the listener only
	 * when one is returned, starts the first load either way, and returns the listener.
	 */
	public static RewardedVideoAdListener initRewardedVideoAdListener() {
		RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLeftApplication() {
			}


			// Type and amount are read on the listener's thread and handed to native code on the
			// GL thread.
			@Override
			public void onRewarded(final RewardItem rewardItem) {// get the amount
				// of the reward
				final String type = rewardItem.getType();
				final int num = rewardItem.getAmount();
				((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						RewardedVideoComplete(type, num);
					}
				});
			}


			@Override
			public void onRewardedVideoAdClosed() {
				// Closing starts the next load at once, so the state is back to loading before
				// native code hears of the close.
				loadRewardedVideoAd();
				((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						RewardedVideoClose();
					}
				});
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int error) {
				// Back to 0, so isRewardAdvLoad stays false until a later load succeeds.
				setRewardAdvLoad(0);
			}


			@Override
			public void onRewardedVideoAdLoaded() {
				// Both the loaded state and the notice to native code are skipped unless the
				// stored ad object reports itself loaded.
				if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
					setRewardAdvLoad(1);
					((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							RewardedVideoAdvLoaded();
						}
					});
				}
			}

			@Override
			public void onRewardedVideoAdOpened() {

			}

			@Override
			public void onRewardedVideoStarted() {

			}

			@Override
			public void onRewardedVideoCompleted() {

			}
		};
		mRewardedVideoAd = AdvManager
				.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_REWARDED_MAIN))
				.getRewardedVideoAd(activity);
		if (null != mRewardedVideoAd) {
			mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
		}
		loadRewardedVideoAd();
		return rewardedVideoAdListener;
	}

	/**
	 * True only in state 1; loading (2) and not loaded (0) both give false.
	 */
	public static boolean isRewardAdvLoad() {
		if (video_load == 1) {
			return true;
		}
		return false;

	}

	public static void setRewardAdvLoad(int state) {
		video_load = state;
	}

	/**
	 * Runs on the UI thread and does nothing unless an ad is loaded; the state stays at 1 here and
	 * changes only when the close triggers the next load.
	 */
	public static void _showRewardAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
					mRewardedVideoAd.show();
				}
			}
		});
	}

	/**
	 * These three pass lifecycle calls to the ad object and do nothing until
	 * initRewardedVideoAdListener has set it.
	 */
	public static void mRewardedVideoAdResume(Activity activity) {
		if (mRewardedVideoAd != null) {
			mRewardedVideoAd.resume(activity);
		}
	}

	public static void mRewardedVideoAdPause(Activity activity) {
		if (mRewardedVideoAd != null) {
			mRewardedVideoAd.pause(activity);
		}
	}

	public static void mRewardedVideoAdDestroy(Activity activity) {
		if (mRewardedVideoAd != null) {
			mRewardedVideoAd.destroy(activity);
		}
	}

	public void initBannerAdv(final ViewGroup bannerContainer) {
		AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_BANNER_MAIN))
				.showBannerAdv(bannerContainer);

	}

	public static void _showAdvDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_RECT_MAIN))
						.showRectAdvDialogSync(activity, false);
			}
		});
	}

	/**
	 * The runnable given to the library sends data back to native code on the GL thread through
	 * EnterAdvShowCompelete.
	 */
	public void showEnterfullAdv(final String data) {
		AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN))
				.showInterstitialWithGiftDelay(activity, false, new Runnable() {
					@Override
					public void run() {
						((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
							@Override
							public void run() {
								EnterAdvShowCompelete(data);
							}
						});
					}
				});
	}

	public static native void EnterAdvShowCompelete(String data);

	public static void _showEnterfullAdv(final String data) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showEnterfullAdv(data);
			}
		});
	}

	public void showfullScreenAdv() {
		AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN))
				.showInterstitialWithGift(activity, false,
						null);
	}

	public static void _showfullScreenAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showfullScreenAdv();
			}
		});
	}

	/**
	 * Finishes the activity, then ends the process with status 0.
	 */
	Runnable exitAction = new Runnable() {
		@Override
		public void run() {
			activity.finish();
			System.exit(0);
		}
	};

	public static native void Gameexit();

	public void showExitAdv() {
		// If the library allows the rate dialog, exitAction is handed to it; otherwise native code
		// is told through Gameexit on the GL thread.
		if (AdvManager.with(null).canShowRateDialog()) {
			AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN))
					.showRateDialog(activity, exitAction);
		} else {
			((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Gameexit();
				}
			});
		}
	}


	public static void _showExitAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showExitAdv();
			}
		});
	}

	public void showExitFullAdv() {
		AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN) ).showExitInterstitialAdv(activity,
				exitAction, true);
	}

	public static void _showExitFullAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showExitFullAdv();
			}
		});
	}

	/**
	 * Posts to the UI thread itself; reached from _showEnterAdv, which has already posted, so
	 * showfullScreenAdv runs after two passes through the UI queue.
	 */
	public void showEnterAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showfullScreenAdv();
			}
		});
	}


	public static void _showEnterAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showEnterAdv();
			}
		});
	}

	private static boolean advloaded = false;

	public static boolean isInterstitialAdvLoaded() {
		// Asks the library on every call and keeps the latest answer in advloaded.
		advloaded=AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN))
				.isInterstitialOrGiftLoaded();
		return advloaded;
	}

	public static boolean isEnterAdvExcuted() {
		return AdvManager.with(null).isEnterAdvExcuted();
	}

	public static void showRectAdv(int type) {
		// Reached on the UI thread from _showPauseRectAdv with type 1; the third argument is
		// always true here.
		advDialog dialog = new advDialog(activity, type, true);
		dialog.show();
	}

	public static void _showPauseRectAdv() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showRectAdv(1);
			}
		});
	}

	public int getAdSizeHeightInPixel() {
		// A full-width, auto-height size is a smart banner, so this returns its height in pixels.
		AdSize adSize=new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT);
		// Logs the height under the tag "c++" before returning it.
		Log.e("c++",""+adSize.getHeightInPixels(activity));
		return adSize.getHeightInPixels(activity);
	}

	public static void showInterstitialAfterMain() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance._showInterstitialAfterMain();
			}
		});
	}

	public void _showInterstitialAfterMain() {
		SharedPreferences sharedPreferences = activity.getPreferences(Activity.MODE_PRIVATE);

		// The count starts at 0 and grows by one per call. The gift dialog is due on counts 1, 4,
		// 7 and so on: for 4, (4 - 1) % 3 is 0, while for 0 Java's remainder gives -1, so the
		// first call never takes that branch.
		int curShowCount = sharedPreferences.getInt("preference_show_count", 0);

		boolean needShowGiftDialog = (curShowCount - 1) % 3 == 0 && AdvManager.with(null).canShowGiftDiaplayDialog();

		if (!needShowGiftDialog) {
			// Otherwise a loading step runs with 2500, and 2600 ms later, 100 ms past that, the
			// gift dialog is offered if the enter ad has not run and the library allows the
			// dialog.
			AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN)).onCreateLoading(activity, 2500);

			MainHandler.get().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!AdvManager.with(null).isEnterAdvExcuted()) {
						if (AdvManager.with(null).canShowGiftDiaplayDialog()) {
							AdvManager.with(null).showGiftDiaplayDialog(activity, false);
						}
					}
				}
			}, 2600);
		} else {
			AdvManager.with(null).showGiftDiaplayDialog(activity, true);
		}
		// The count is saved after either branch with apply, which writes the preferences in the
		// background.
		sharedPreferences.edit().putInt("preference_show_count", curShowCount + 1).apply();
	}

	public static void showPrivacyPolicyDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (PrivacyPolicyHelper.canShowPrivacyPolicyDialog(activity)) {
					// Agreeing sends "PrivacyPolicy" to native code the same way a finished enter
					// ad reports; refusing only logs, so native code gets no callback in that
					// case.
					PrivacyPolicyHelper.showPrivacyPolicyDialog(activity, new PrivacyPolicyListener() {
						@Override
						public void onAgree() {
							Log.e("--->","showPrivacyPolicyDialog onAgree");
							((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
								@Override
								public void run() {
									EnterAdvShowCompelete("PrivacyPolicy");
								}
							});
						}

						@Override
						public void onRefuse() {
							Log.e("--->","showPrivacyPolicyDialog onRefuse");
						}
					});

				} else {
					// When the dialog can't be shown, completion is reported straight away.
					((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							EnterAdvShowCompelete("PrivacyPolicy");
						}
					});
				}
			}
		});


	}
}
