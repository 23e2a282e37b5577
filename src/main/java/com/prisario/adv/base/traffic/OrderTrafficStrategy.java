/*
 * Builds composite banner, interstitial and rect loaders for BaseTrafficStrategy.getLoader, which
 * caches the result per loader type. Each builder looks up the loader for mainAdSite in the
 * ControllerHolder. It then looks up the loader for each extra ad site, pairs it with that site's
 * ratio as a RoundTableAlgorithm.Item, and hands everything to a Multiple*Loader with false as the
 * last argument. setMainAdSite and addExtraAdSite must therefore be called before the first
 * getLoader call for a type, because the sites are read only when a loader is built.
 */
package com.prisario.adv.base.traffic;

import com.prisario.adv.Logger;
import com.prisario.adv.base.RoundTableAlgorithm;
import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.IBannerLoader;
import com.prisario.adv.base.loader.IInterstitialLoader;
import com.prisario.adv.base.loader.ILoader;
import com.prisario.adv.base.loader.IRectLoader;
import com.prisario.adv.base.loader.MultipleBannerLoader;
import com.prisario.adv.base.loader.MultipleInterstitialLoader;
import com.prisario.adv.base.loader.MultipleRectLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * according your set priority to the loaders,specify use which kind of loader
 */
public class OrderTrafficStrategy extends BaseTrafficStrategy {

	@Override
	protected ILoader getBannerLoader(ControllerHolder controllerHolder) {
		// Read only at build time. Because BaseTrafficStrategy keeps the built loader until a
		// different type is requested, a later setMainAdSite is not seen by a cached banner
		// loader.
		IBannerLoader mainLoader = controllerHolder.findBannerController(mainAdSite);
		// A missing main loader is only logged, and null is still passed to MultipleBannerLoader
		// below.
		if(mainLoader == null) Logger.e("OrderTrafficStrategy", "cannot find banner main ad site:" + mainAdSite);
		List<RoundTableAlgorithm.Item<IBannerLoader>> loaders = new ArrayList<>(extraAdSites.size());
		for (TrafficEntity extraAdSite : extraAdSites) {
			IBannerLoader loader = controllerHolder.findBannerController(extraAdSite.getAdSite());
			// An extra is kept only when it is found and reports loader type 2, the banner value
			// in the ITrafficStrategy docs. For example, extras [ADMOB:3, X:1] with nothing
			// registered as X yield one item, ADMOB with ratio 3.
			if(loader == null || loader.getLoaderType() != 2){
				Logger.e("OrderTrafficStrategy", "cannot find banner ad site:" + extraAdSite.getAdSite());
				continue;
			}
			loaders.add(new RoundTableAlgorithm.Item<IBannerLoader>(loader, extraAdSite.getRatio()));
		}
		// The false flag is the only thing, apart from the log tag, that differs from
		// RandomTrafficStrategy's banner loader.
		return new MultipleBannerLoader(mainLoader, loaders, false);
	}

	@Override
	protected ILoader getInterstitialLoader(ControllerHolder controllerHolder) {
		IInterstitialLoader mainLoader = controllerHolder.findInterstitialController(mainAdSite);
		if(mainLoader == null) Logger.e("OrderTrafficStrategy", "cannot find interstitial main ad site:" + mainAdSite);
		List<RoundTableAlgorithm.Item<IInterstitialLoader>> loaders = new ArrayList<>(extraAdSites.size());
		for (TrafficEntity extraAdSite : extraAdSites) {
			IInterstitialLoader loader = controllerHolder.findInterstitialController(extraAdSite.getAdSite());
			// Same filter as for banners, but only loaders reporting type 3 (interstitial) are
			// kept.
			if(loader == null || loader.getLoaderType() != 3){
				Logger.e("OrderTrafficStrategy", "cannot find interstitial ad site:" + extraAdSite.getAdSite());
				continue;
			}
			loaders.add(new RoundTableAlgorithm.Item<IInterstitialLoader>(loader, extraAdSite.getRatio()));
		}
		return new MultipleInterstitialLoader(mainLoader, loaders, false);
	}

	@Override
	protected ILoader getRectLoader(ControllerHolder controllerHolder) {
		IRectLoader mainLoader = controllerHolder.findRectController(mainAdSite);
		if(mainLoader == null) Logger.e("OrderTrafficStrategy", "cannot find rect main ad site:" + mainAdSite);
		List<RoundTableAlgorithm.Item<IRectLoader>> loaders = new ArrayList<>(extraAdSites.size());
		for (TrafficEntity extraAdSite : extraAdSites) {
			IRectLoader loader = controllerHolder.findRectController(extraAdSite.getAdSite());
			// Same filter, keeping only loaders reporting type 1 (rect).
			if(loader == null || loader.getLoaderType() != 1){
				Logger.e("OrderTrafficStrategy", "cannot find rect ad site:" + extraAdSite.getAdSite());
				continue;
			}
			loaders.add(new RoundTableAlgorithm.Item<IRectLoader>(loader, extraAdSite.getRatio()));
		}
		// As with banners, the main loader may be null here and the extras list may be empty when
		// no extra site matched.
		return new MultipleRectLoader(mainLoader, loaders, false);
	}
	@Override
	protected ILoader getAdvancedNativeLoader(ControllerHolder controllerHolder) {
		//TODO advancedNative
		return null;
	}
	
	
	@Override
	protected ILoader getRewardedVideoLoader(ControllerHolder controllerHolder) {
		//TODO RewardedVideo
		return null;
	}


}
