// Stand-in for the StartApp SDK, which no registry here serves: no ad ever loads or shows; a call
// to show one is only logged.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd: no ad (stand-in)");
    }
}
