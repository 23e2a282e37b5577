/*
 * Contract shared by all ad agents: start loading, report through a listener, expose load state.
 */
package com.prisario.adv.base.agent;

import com.prisario.adv.base.OnAdLoadListener;

public interface IAdAgent {
	public void loadAd();

	public void setOnAdLoadListener(OnAdLoadListener listener);

	public boolean isLoading();

	public boolean isLoaded();
}
