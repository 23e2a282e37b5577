/*
 * Base contract shared by every ad loader: an allow switch and an integer type tag from the
 * constants below.
 */
package com.prisario.adv.base.loader;

public interface ILoader {


    void setAllowed(boolean allow);

    int LOADER_RECT = 1;
    int LOADER_BANNER = 2;
    int LOADER_INTERSTITIAL = 3;
    int LOADER_ADVANCED_NATIVE = 4;
    int LOADER_REWARDED_VIDEO = 5;

    int getLoaderType();
}
