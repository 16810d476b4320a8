// Stand-in for the old AdMob SDK's Ad, which no registry serves: only the members this app calls.
package com.google.ads;

public interface Ad {
    boolean isReady();

    void loadAd(AdRequest adRequest);
}
