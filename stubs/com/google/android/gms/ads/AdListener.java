// Stand-in for the ad service's listener: callbacks of an ad's life.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
