/*
 * Creates native ad agents for a priority slot. ORDER_FIRST uses the main unit id, and
 * ORDER_SECOND uses the extra id only when one was given. Any other case returns null, so with the
 * two-argument constructor ORDER_SECOND yields null and callers must check the result.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.prisario.adv.base.agent.IAdAgentFactory;

public class AdmobAdvancedNativeFactory implements IAdAgentFactory {

    private Context mContext;
    private String mUnitId;
    private String mExtraUnitId;

    public AdmobAdvancedNativeFactory(Context context, String unitId) {
        this(context, unitId, null);
    }

    public AdmobAdvancedNativeFactory(Context context, String unitId, String extraUnitId) {
        mContext = context;
        mUnitId = unitId;
        mExtraUnitId = extraUnitId;
    }

    @Override
    public AdmobAdvancedNativeAdAgent createAdAgent(int priority) {
        if (priority == ORDER_FIRST) {
            return new AdmobAdvancedNativeAdAgent(mContext, mUnitId);
        } else if (priority == ORDER_SECOND && mExtraUnitId != null) {
            return new AdmobAdvancedNativeAdAgent(mContext, mExtraUnitId);
        }
        return null;
    }
}
