/*
 * Builds the same composite banner, interstitial and rect loaders as OrderTrafficStrategy, for
 * BaseTrafficStrategy.getLoader. Each builder looks up the main ad site and the extra ad sites in
 * the ControllerHolder, turns each usable extra into a RoundTableAlgorithm.Item carrying its
 * ratio, and wraps them in a Multiple*Loader. The last argument is true here instead of false;
 * that flag and the log tag are the only differences from the ordered strategy. The sites must be
 * set before getLoader first builds a given type.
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
 * use loader randomly
 */
public class RandomTrafficStrategy extends BaseTrafficStrategy {

	@Override
	protected ILoader getBannerLoader(ControllerHolder controllerHolder) {
		IBannerLoader mainLoader = controllerHolder.findBannerController(mainAdSite);
		// Only logged; the possibly null main loader still goes into MultipleBannerLoader.
		if(mainLoader == null) Logger.e("RandomTrafficStrategy", "cannot find banner main ad site:" + mainAdSite);
		List<RoundTableAlgorithm.Item<IBannerLoader>> loaders = new ArrayList<>(extraAdSites.size());
		for (TrafficEntity extraAdSite : extraAdSites) {
			IBannerLoader loader = controllerHolder.findBannerController(extraAdSite.getAdSite());
			// Skips extras that are not registered or whose loader type is not 2, so the list may
			// end up empty. For example, a single unregistered extra leaves only the main loader.
			if(loader == null || loader.getLoaderType() != 2){
				Logger.e("RandomTrafficStrategy", "cannot find banner ad site:" + extraAdSite.getAdSite());
				continue;
			}
			loaders.add(new RoundTableAlgorithm.Item<IBannerLoader>(loader, extraAdSite.getRatio()));
		}
		// Passing true is what distinguishes this strategy's loaders from those built by
		// OrderTrafficStrategy.
		return new MultipleBannerLoader(mainLoader, loaders, true);
	}

	@Override
	protected ILoader getInterstitialLoader(ControllerHolder controllerHolder) {
		IInterstitialLoader mainLoader = controllerHolder.findInterstitialController(mainAdSite);
		if(mainLoader == null) Logger.e("RandomTrafficStrategy", "cannot find interstitial main ad site:" + mainAdSite);
		List<RoundTableAlgorithm.Item<IInterstitialLoader>> loaders = new ArrayList<>(extraAdSites.size());
		for (TrafficEntity extraAdSite : extraAdSites) {
			IInterstitialLoader loader = controllerHolder.findInterstitialController(extraAdSite.getAdSite());
			// Only interstitial loaders, which report type 3, are kept. The ratio travels
			// unchanged from TrafficEntity into the item.
			if(loader == null || loader.getLoaderType() != 3){
				Logger.e("RandomTrafficStrategy", "cannot find interstitial ad site:" + extraAdSite.getAdSite());
				continue;
			}
			loaders.add(new RoundTableAlgorithm.Item<IInterstitialLoader>(loader, extraAdSite.getRatio()));
		}
		return new MultipleInterstitialLoader(mainLoader, loaders, true);
	}

	@Override
	protected ILoader getRectLoader(ControllerHolder controllerHolder) {
		IRectLoader mainLoader = controllerHolder.findRectController(mainAdSite);
		if(mainLoader == null) Logger.e("RandomTrafficStrategy", "cannot find rect main ad site:" + mainAdSite);
		List<RoundTableAlgorithm.Item<IRectLoader>> loaders = new ArrayList<>(extraAdSites.size());
		for (TrafficEntity extraAdSite : extraAdSites) {
			IRectLoader loader = controllerHolder.findRectController(extraAdSite.getAdSite());
			// Only rect loaders, which report type 1, are kept.
			if(loader == null || loader.getLoaderType() != 1){
				Logger.e("RandomTrafficStrategy", "cannot find rect ad site:" + extraAdSite.getAdSite());
				continue;
			}
			loaders.add(new RoundTableAlgorithm.Item<IRectLoader>(loader, extraAdSite.getRatio()));
		}
		// Same construction as OrderTrafficStrategy's rect loader except for the true flag.
		return new MultipleRectLoader(mainLoader, loaders, true);
	}

	@Override
	protected ILoader getAdvancedNativeLoader(ControllerHolder controllerHolder) {
		// TODO getAdvancedNativeLoader
		return null;
	}
	
	@Override
	protected ILoader getRewardedVideoLoader(ControllerHolder controllerHolder) {
		// TODO getRewardedVideoLoader
		return null;
	}



}
