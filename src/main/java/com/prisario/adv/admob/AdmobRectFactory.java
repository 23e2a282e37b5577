/*
 * Creates banner agents with SIZE_RECT, which AdmobBannerAdAgent maps to a medium rectangle.
 * ORDER_FIRST uses the main unit id, and ORDER_SECOND uses the extra id only when the
 * three-argument constructor gave one. Any other case returns null, so callers must handle a
 * missing agent.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

public class AdmobRectFactory implements IAdAgentFactory {

    private Context mContext;
    private String mUnitId;
    private String mExtraUnitId;

    public AdmobRectFactory(Context context, String unitId) {
        this(context, unitId, null);
    }

    public AdmobRectFactory(Context context, String unitId, String extraUnitId) {
        mContext = context;
        mUnitId = unitId;
        mExtraUnitId = extraUnitId;
    }

    @Override
    public BaseBannerAdAgent createAdAgent(int priority) {
        if (priority == ORDER_FIRST) {
            return new AdmobBannerAdAgent(mContext, mUnitId, BaseBannerAdAgent.SIZE_RECT);
        } else if (priority == ORDER_SECOND && mExtraUnitId != null) {
            return new AdmobBannerAdAgent(mContext, mExtraUnitId, BaseBannerAdAgent.SIZE_RECT);
        }
        return null;
    }
}
