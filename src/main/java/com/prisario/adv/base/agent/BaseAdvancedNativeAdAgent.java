/*
 * Base for agents that load a native ad and hand it out as a View, with a hook that turns an agent
 * into a custom view.
 */
package com.prisario.adv.base.agent;

import android.content.Context;
import android.view.View;

public abstract class BaseAdvancedNativeAdAgent implements IAdAgent {

    public BaseAdvancedNativeAdAgent(Context context) {
    }

    public abstract View getAdView();

    public static interface IAdvanceNativeTransformation {
        View transformView(Context context, BaseAdvancedNativeAdAgent agent);
    }

}
