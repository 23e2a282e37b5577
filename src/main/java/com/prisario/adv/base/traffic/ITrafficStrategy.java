package com.prisario.adv.base.traffic;

import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.ILoader;

/**
 * traffic strategy,use one of the loaders in <code>ControllerHolder</code>
 */
public interface ITrafficStrategy {

	/**
	 * according loaderType determine to return which type of the loader
	 * 
	 * @param loaderType
	 *            whitch kind of loader you use now,e.g.
	 *            1 for rect, 2 for banner, 3 for interstitial
	 * 
	 * @param controllerHolder
	 *            all loaders
	 * @return according loaderType determine to use which kind of loader
	 */
	ILoader getLoader(int loaderType, ControllerHolder controllerHolder);

}
