package com.facebook.react.modules.network.offline;

import link.here.btprotocol.HereLinkManager;

/**
 * The app's network settings for its HTTP layer.
 */
public class ReactNetWorkManager {

    private static final ReactNetWorkManager instance = new ReactNetWorkManager();

    public static ReactNetWorkManager getInstance() {
        return instance;
    }

    /** The app key the SDK was started with (header intebox_sso_app). */
    public String getAppType() {
        return HereLinkManager.getInstance().getAppType();
    }
}
