/*
 * Checks login through BFSDK with Robolectric. openLoginScreen starts login and brings up
 * MainActivity, and signIn clicks a button and answers the screen that button opened. Google
 * accounts are made and saved through the Google sign-in library's own entry points, and Facebook
 * results come from FacebookResults. Results land in codes and data through record.
 */
package com.rentano.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.FacebookResults;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.rentano.game.bfsdk.BFSdkHelper;
import com.rentano.game.bfsdk.MainActivity;
import com.rentano.game.bfsdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class LoginTest extends GameTestBase {
    private MainActivity openLoginScreen() {
        sdk.login(this::record);
        Intent open = shadowOf(game).getNextStartedActivity();
        // login must open MainActivity; if it starts nothing, open is null and the test fails
        // here.
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, open).setup().get();
    }

    /** The player presses a sign-in button, and the sign-in screen it opened answers. */
    private static void signIn(MainActivity screen, int button, int resultCode, Intent result) {
        screen.findViewById(button).performClick();
        // The started intent is answered as if the provider's screen had returned, which sends the
        // result to the login screen.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, resultCode, result);
    }

    private static GoogleSignInAccount account(String idToken) throws Exception {
        // The account expires one hour ahead: the current time in seconds plus 3600.
        return GoogleSignInAccount.zaa("{\"tokenId\":\"" + idToken + "\",\"obfuscatedIdentifier\":\"player\",\"grantedScopes\":[],"
                + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\"}");
    }

    /** What Google's sign-in screen keeps after a sign-in: the account that getLastSignedInAccount answers. */
    private void signedIn(GoogleSignInAccount account) {
        // Saved under the default sign-in options, so a later check for the last signed-in account
        // finds it without a sign-in screen.
        zzp.zzd(game).zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
    }

    @Test
    public void initSetsUpEveryServiceAndReportsZero() {
        // One init report only, and it is 0; the services are checked through the SDK flag, the
        // device id path and one log entry per service tag.
        assertEquals(1, codes.size());
        assertEquals(0, (int) codes.get(0));
        assertTrue(FacebookSdk.isInitialized());
        assertNotNull(BFSdkHelper.getInstance().DeviceIDPath);
        assertEquals(1, logs("Adjust").size());
        assertEquals(1, logs("TalkingData").size());
        assertEquals(1, logs("Helpshift").size());
    }

    @Test
    public void googleButtonSignsInAndClosesTheScreen() throws Exception {
        MainActivity screen = openLoginScreen();
        signIn(screen, R.id.google_login, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account("google-id-token")));
        // Google login reports sdkName and the id token taken from the account.
        assertEquals(Map.of("sdkName", "google", "token", "google-id-token"), data.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void googleAccountAlreadySignedInLogsInAtOnce() throws Exception {
        signedIn(account("saved-token"));
        MainActivity screen = openLoginScreen();
        // No sign-in screen is answered here: the saved account makes the click log in at once.
        screen.findViewById(R.id.google_login).performClick();
        assertEquals(Map.of("sdkName", "google", "token", "saved-token"), data.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedGoogleSignInReportsMinusOneAndKeepsTheScreen() {
        MainActivity screen = openLoginScreen();
        // RESULT_OK with no account extra counts as a failed sign-in.
        signIn(screen, R.id.google_login, Activity.RESULT_OK, new Intent());
        // Index 1, because codes.get(0) is init's code.
        assertEquals(-1, (int) codes.get(1));
        assertNull(data.get(0));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void facebookButtonLogsInAndClosesTheScreen() {
        MainActivity screen = openLoginScreen();
        signIn(screen, R.id.fb_login, Activity.RESULT_OK, FacebookResults.success("fb-token"));
        assertEquals(Map.of("sdkName", "facebook", "token", "fb-token"), data.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledFacebookLoginReportsMinusOne() {
        MainActivity screen = openLoginScreen();
        // A cancelled result from the Facebook screen reaches onCancel and reports -1.
        signIn(screen, R.id.fb_login, Activity.RESULT_CANCELED, null);
        assertEquals(-1, (int) codes.get(1));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void guestButtonWritesTheDeviceIdAndLogsIn() throws Exception {
        MainActivity screen = openLoginScreen();
        // The guest button needs no provider screen, so one click completes the login.
        screen.findViewById(R.id.quest_btn).performClick();
        HashMap<String, String> guest = data.get(0);
        assertEquals("guest", guest.get("sdkName"));
        assertFalse(guest.get("device_id").isEmpty());
        // The id sent to the game must equal what was written to BFSdkHelper's device id file.
        assertEquals(guest.get("device_id"), Files.readString(Paths.get(BFSdkHelper.getInstance().DeviceIDPath)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginResultsOfOtherTypesOrCodesFail() {
        sdk.login(this::record);
        // Three failing cases: a tourist login with code 1, a Facebook login with code 1 and an
        // unknown type with code 0; each gives null data.
        BFSdkHelper.getInstance().OnLoginResult("tourist", 1, "device");
        BFSdkHelper.getInstance().OnLoginResult("facebook", 1, "token");
        BFSdkHelper.getInstance().OnLoginResult("other", 0, "token");
        assertEquals(3, data.size());
        for (HashMap<String, String> result : data) {
            assertNull(result);
        }
    }

    @Test
    public void logoutSignsOutOfGoogleAndFacebook() throws Exception {
        // Signed in to both providers before logout, so the asserts after logout show that each
        // provider was cleared.
        signedIn(account("saved-token"));
        MainActivity screen = openLoginScreen();
        signIn(screen, R.id.fb_login, Activity.RESULT_OK, FacebookResults.success("fb-token"));
        assertNotNull(AccessToken.getCurrentAccessToken());
        assertNotNull(GoogleSignIn.getLastSignedInAccount(game));
        sdk.logout(codes::add);
        // Logout reports 0 as the latest code.
        assertEquals(0, (int) codes.get(codes.size() - 1));
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(GoogleSignIn.getLastSignedInAccount(game));
    }
}
