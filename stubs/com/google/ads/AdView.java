// Stand-in for the old AdMob SDK's AdView, which no registry serves. There is no ad network
// here: it shows nothing, every load fails with NETWORK_ERROR and it is never ready.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isReady() {
        return false;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            // Reported at once, inside loadAd, where the SDK reports only after its request.
            adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
        }
    }
}
