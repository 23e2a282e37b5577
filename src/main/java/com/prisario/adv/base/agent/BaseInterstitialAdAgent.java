/*
 * Base for full-screen ad agents that are shown on demand after loading.
 */
package com.prisario.adv.base.agent;

import android.content.Context;

public abstract class BaseInterstitialAdAgent implements IAdAgent {
    public BaseInterstitialAdAgent(Context context) {
    }

    public abstract void show();

}
