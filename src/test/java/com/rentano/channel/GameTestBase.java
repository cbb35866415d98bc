/*
 * Gives each test a fresh Robolectric activity and a BFSDK that has been created and initialised
 * on it. Init codes go into codes; login and pay tests pass record as their callback, so later
 * codes follow init's code in the same list.
 */
package com.rentano.channel;

import android.app.Activity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The game's part: an activity that hands itself to BFSDK and inits it; callbacks are recorded. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected Activity game;
    protected BFSDK sdk;
    protected final List<Integer> codes = new ArrayList<>();
    protected final List<HashMap<String, String>> data = new ArrayList<>();

    @Before
    public void initSdk() {
        // A plain Activity is enough, because BFSDK only needs a host activity to start screens
        // and dialogs from.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new BFSDK();
        sdk.onCreate(game, null);
        // Init reports synchronously, so codes already holds [0] when a test starts.
        sdk.init(codes::add);
    }

    /**
     * Appends to both lists, but codes also holds init's code, so the first recorded result is
     * codes.get(1) and data.get(0).
     */
    protected void record(int code, HashMap<String, String> result) {
        codes.add(code);
        data.add(result);
    }

    /**
     * Reads what Robolectric captured under a log tag, message text only.
     */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
