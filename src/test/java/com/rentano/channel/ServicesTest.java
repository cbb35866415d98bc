package com.rentano.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentano.game.easycommon.ChannelHelper;

import org.junit.Test;

import java.util.List;

public class ServicesTest extends GameTestBase {
    @Test
    public void trackingSendsAdjustEvents() {
        // Two of the first four names, the adjust entry and rev1 give the four events; the size of
        // 5 proves the rest log nothing.
        for (String name : new String[]{"CreatePlayer", "LevelUP,10", "LevelUP,11", "LevelUP", "adjust,abc123",
                "revenue,rev1,1.99,USD", "revenue,rev2,lots,USD", "revenue,rev3,1.99", ",,,"}) {
            sdk.TrackingData(name, null);
        }
        assertEquals(List.of("trackEvent token=5r6pat", "trackEvent token=8jhml8", "trackEvent token=abc123",
                "trackEvent token=rev1 revenue=1.99 currency=USD"), logs("Adjust").subList(1, 5));
        assertEquals(5, logs("Adjust").size());
    }

    @Test
    public void userPropertiesSetTheTalkingDataAccount() {
        // setAccount comes first in the log, so this serverName, sent before UID, logs nothing.
        sdk.SetUserProperty("serverName", "s0");
        sdk.SetUserProperty("UID", "player-9");
        sdk.SetUserProperty("serverName", "s1");
        sdk.SetUserProperty("playerLevel", "12");
        // A non-numeric level and an unknown property name log nothing.
        sdk.SetUserProperty("playerLevel", "twelve");
        sdk.SetUserProperty("other", "x");
        assertEquals(List.of("setAccount player-9", "setGameServer player-9 s1", "setLevel player-9 12"),
                logs("TalkingData").subList(1, 4));
        assertEquals(4, logs("TalkingData").size());
    }

    @Test
    public void executeShowsSupportScreensOnTheGamesActivity() {
        // Set before the calls, as the conversation config must carry these ids.
        ChannelHelper.getInstance().SetUserInfo(new ChannelHelper.UserInfo("player-9", "s1"));
        sdk.execute("ShowFAQ", this::record);
        sdk.execute("ShowConversation", this::record);
        sdk.execute("ShowStore", this::record);
        assertEquals(List.of(0, 0, 0), codes);
        List<String> shown = logs("Helpshift");
        // FAQs are shown with an empty config map.
        assertEquals("showFAQs on Activity {}", shown.get(1));
        assertTrue(shown.get(2).startsWith("showConversation on Activity {"));
        assertTrue(shown.get(2).contains("playerId=player-9") && shown.get(2).contains("serverId=s1"));
    }

    @Test
    public void lifecycleReachesAdjustAndTalkingData() {
        sdk.onResume(game);
        sdk.onPause(game);
        // TalkingData logs the activity's simple class name; Adjust gets none.
        assertEquals(List.of("onResume", "onPause"), logs("Adjust").subList(1, 3));
        assertEquals(List.of("onResume Activity", "onPause Activity"), logs("TalkingData").subList(1, 3));
    }
}
