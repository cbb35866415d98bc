/*
 * Builds the intent that Facebook's login screen sends back after a granted public_profile login.
 * It sits in com.facebook.login so that it can use LoginClient and LoginFragment from that
 * package.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.util.Collections;
import java.util.HashSet;

/** Stands in for Facebook's login screen: the result intent it returns for a granted login. */
public class FacebookResults {
    public static Intent success(String token) {
        // The request asks for the same single permission that FacebookHelper.Login requests.
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK,
                new HashSet<>(Collections.singleton("public_profile")), DefaultAudience.FRIENDS, "rerequest",
                FacebookSdk.getApplicationId(), "auth");
        // The token uses the app id that FacebookSdk was initialised with, so it matches the
        // running app.
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "user-1",
                Collections.singleton("public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // The login flow reads its result from this extra when the login activity returns.
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
    }
}
