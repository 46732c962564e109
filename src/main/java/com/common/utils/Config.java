package com.common.utils;

/**
 * The app's shared names.
 */
public class Config {

    /** Local broadcast actions. */
    public static class broadcast {
        /** The user agreed to the privacy policy. */
        public static final String agreePrivacy = "com.melvotro.broadcast.agreePrivacy";
        /** Every Activity closes: the app quits. */
        public static final String activity_finish = "com.melvotro.broadcast.activity_finish";
        /** Whether the host may close Bluetooth by itself (extra "blutooth"; false while a firmware job runs). */
        public static final String autocloseblutooth = "com.melvotro.broadcast.autocloseblutooth";
    }
}
