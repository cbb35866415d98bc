// Stand-in for the Helpshift customer-support SDK, which no registry here serves: only the calls that
// BFSdkHelper makes, each logging what it received under the tag "Helpshift" instead of showing a screen.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.Map;

public class Helpshift {
    static final String TAG = "Helpshift";

    public static void install(Application application, String platformId, String domain) {
        Log.i(TAG, "install platformId=" + platformId + " domain=" + domain);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        Log.i(TAG, "showFAQs on " + activity.getClass().getSimpleName() + " " + config);
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        Log.i(TAG, "showConversation on " + activity.getClass().getSimpleName() + " " + config);
    }
}
