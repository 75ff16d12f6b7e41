// Stand-in for the ad service's banner: it logs each request under the tag "Ads" and serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "Ad requested by " + request.requestAgent + "; the stand-in serves none.");
    }
}
