// Stand-in for the ad service's SDK, which isn't served here: there is no ad network, so loadAd
// reports an error to the listener and nothing is shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // onError arrives before loadAd returns; the SDK reports only after its network request.
        if (listener != null)
            listener.onError(this, new AdError());
    }

    public void show() {
    }

    public void destroy() {
    }
}
