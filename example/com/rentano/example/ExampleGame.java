// The start: the game that hosts this adapter can't be had, so this short host does the game's part and
// no more, under Robolectric: mvn test -Dtest=ExampleGame
package com.rentano.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentano.channel.BFSDK;
import com.rentano.game.easycommon.SDKInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /** The game's activity: creates BFSDK as its SDKInterface and hands it the lifecycle. */
    public static class GameActivity extends Activity {
        final SDKInterface sdk = new BFSDK();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            sdk.onCreate(this, savedInstanceState);
            sdk.init(code -> {
                System.out.println("init: " + code);
                if (code == 0) {
                    sdk.login((loginCode, data) -> System.out.println("login: " + loginCode + " " + data));
                }
            });
        }

        @Override
        protected void onResume() {
            super.onResume();
            sdk.onResume(this);
        }

        @Override
        protected void onPause() {
            sdk.onPause(this);
            super.onPause();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            sdk.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Test
    public void run() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Intent started = shadowOf(game).getNextStartedActivity();
        System.out.println("login opened: " + (started == null ? "nothing" : started.getComponent().getClassName()));
    }
}
