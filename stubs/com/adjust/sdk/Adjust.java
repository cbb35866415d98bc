// Stand-in for the Adjust attribution SDK, which no registry here serves: only the calls that BFSdkHelper
// makes, each logging what it received under the tag "Adjust".
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    static final String TAG = "Adjust";

    public static void onCreate(AdjustConfig config) {
        Log.i(TAG, "onCreate appToken=" + config.appToken + " environment=" + config.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent token=" + event.eventToken
                + (event.currency == null ? "" : " revenue=" + event.revenue + " currency=" + event.currency));
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }
}
