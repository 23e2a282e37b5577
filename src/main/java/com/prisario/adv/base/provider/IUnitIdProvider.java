/*
 * Describes a source of ad unit ids that names its ad platform and fills a ControllerHolder for a
 * given Context.
 */
package com.prisario.adv.base.provider;

import android.content.Context;

import com.prisario.adv.base.loader.ControllerHolder;

public interface IUnitIdProvider {
    String getAdPlatform();

    void writeControllerHolder(Context context, ControllerHolder holder);
}
