/*
 * Base ad-event callback that also forwards: each event method passes the call on to an optional
 * wrapped listener, so a subclass can override a method, do its own work and call super to chain
 * onward.
 */
package com.prisario.adv.base;

public class OnAdLoadListener {

	private OnAdLoadListener listener;

	public OnAdLoadListener() {
	}

	public OnAdLoadListener(OnAdLoadListener listener) {
		this.listener = listener;
	}

	public void setOnAdLoadListener(OnAdLoadListener listener) {
		this.listener = listener;
	}

	public void onLoaded() {
		if (listener != null) {
			listener.onLoaded();
		}
	}

	public void onFailed(String errorCode) {
		if (listener != null) {
			listener.onFailed(errorCode);
		}
	}

	public void onOpened() {
		if (listener != null) {
			listener.onOpened();
		}
	}

	public void onClosed() {
		if (listener != null) {
			listener.onClosed();
		}
	}
}
