// Stand-in for StartApp's StartAppAd: the SDK shows no splash, so disableSplash does nothing.
package com.startapp.android.publish.adsCommon;

public final class StartAppAd {
    public static void disableSplash() {
    }
}
