package com.prisario.adv.base.traffic;

import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.ILoader;

import java.util.ArrayList;
import java.util.List;

/**
 * base implementation of <code>ITrafficStrategy</code>
 */
public abstract class BaseTrafficStrategy implements ITrafficStrategy {
	protected String mainAdSite;
	/**
	 * Extra sites are kept in insertion order; duplicates are not merged, so adding the same site
	 * twice gives it two entries with their own ratios.
	 */
	protected final List<TrafficEntity> extraAdSites = new ArrayList<>(2);
	private ILoader mLoader;

	/**
	 * get main ad site
	 * 
	 * @return the main ad site
	 */
	public String getMainAdSite() {
		return mainAdSite;
	}

	/**
	 * set main ad site
	 * 
	 * @param mainAdSite
	 *            main ad site
	 * @return <code>BaseTrafficStrategy</code> instance
	 */
	public BaseTrafficStrategy setMainAdSite(String mainAdSite) {
		this.mainAdSite = mainAdSite;
		return this;
	}

	/**
	 * add extra sites mapping a ratio
	 * 
	 * @param adSite
	 *            an ad site.e.g. ADMOB,FACEBOOK,DU
	 * @param ratio
	 *            a ratio mapping ad site
	 * @return <code>BaseTrafficStrategy</code> instance
	 */
	public BaseTrafficStrategy addExtraAdSite(String adSite, int ratio) {
		extraAdSites.add(new TrafficEntity(adSite, ratio));
		return this;
	}

	/**
	 * Caches one loader, so repeated calls with the same type reuse it and the find and build work
	 * runs only once per type change.
	 */
	@Override public ILoader getLoader(int loaderType, ControllerHolder controllerHolder) {
		// A request for a different type drops the cached loader, so alternating types rebuilds a
		// loader on every call.
		if (mLoader != null && mLoader.getLoaderType() != loaderType) {
			mLoader = null;
		}
		// An unknown type, or a subclass returning null, leaves mLoader null, so null is returned
		// and the next call tries building again.
		if (mLoader == null) {
			// banner loader
			if (loaderType == ILoader.LOADER_BANNER) {
				mLoader = getBannerLoader(controllerHolder);
			}
			// interstitial loader
			else if (loaderType == ILoader.LOADER_INTERSTITIAL) {
				mLoader = getInterstitialLoader(controllerHolder);
			}
			// rect loader
			else if (loaderType == ILoader.LOADER_RECT) {
				mLoader = getRectLoader(controllerHolder);
			}				
			//advancedNative
			else if (loaderType == ILoader.LOADER_ADVANCED_NATIVE) {
				mLoader = getAdvancedNativeLoader(controllerHolder);
			}
			//reward video
			else if (loaderType == ILoader.LOADER_REWARDED_VIDEO) {
				mLoader = getRewardedVideoLoader(controllerHolder);
			}

		}
		return mLoader;
	}

	/**
	 * get a banner loader
	 * 
	 * @param controllerHolder
	 *            a holder have all loaders
	 * @return a banner loader here
	 */
	protected abstract ILoader getBannerLoader(ControllerHolder controllerHolder);

	/**
	 * get an interstitial loader
	 * 
	 * @param controllerHolder
	 *            a holer have all loaders
	 * @return an interstitial loader here
	 */
	protected abstract ILoader getInterstitialLoader(ControllerHolder controllerHolder);

	/**
	 * get a rect loader
	 * 
	 * @param controllerHolder
	 *            a holder have all loaders
	 * @return a rect loader here
	 */
	protected abstract ILoader getRectLoader(ControllerHolder controllerHolder);
	/**
	 * get a advanced native ad loader
	 *
	 * @param controllerHolder
	 *            a holder have all loaders
	 * @return an advanced native loader here
	 */
	protected abstract ILoader getAdvancedNativeLoader(ControllerHolder controllerHolder);
	/**
	 * get a rewarded Video ad  loader
	 *
	 * @param controllerHolder
	 *            a holder have all loaders
	 * @return a rewarded video loader here
	 */
	protected abstract ILoader getRewardedVideoLoader(ControllerHolder controllerHolder);
}
