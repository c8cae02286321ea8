// Stand-in for Google Mobile Ads (AdMob), which no registry here serves: a plain no-op with the
// members this app calls. It shows no ads and makes no network calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
