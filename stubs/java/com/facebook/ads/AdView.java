// Stand-in for the ad service's SDK, which isn't served here: an empty banner, since there is no ad
// network to load one from.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    /**
     * The placement id and ad size are ignored, and nothing is drawn.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
