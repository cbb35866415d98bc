/*
 * Runs Facebook login for BFSdkHelper. Init starts the SDK and registers one callback, which sends
 * each result to BFSdkHelper.OnLoginResult with code 0 and the access token, or -1 and null. Login
 * remembers the activity that asked, so that only a successful login closes it. The activity's
 * results must be passed to onActivityResult, or the callback never fires.
 */
package com.rentano.game.bfsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

public class FacebookHelper {
    String TAG = "FacebookHelper";
    private CallbackManager callbackManager;
    /**
     * Kept so that the login screen can be finished after a success; it is set again on each Login
     * call.
     */
    private Activity loginActivity;
    private static FacebookHelper _instance = null;

    public static FacebookHelper GetInstance() {
        if (_instance == null) {
            _instance = new FacebookHelper();
        }
        return _instance;
    }

    void Init(Activity activity) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                BFSdkHelper.getInstance().OnLoginResult("facebook", 0, loginResult.getAccessToken().getToken());
                if (loginActivity != null) {
                    // Cancel and error leave the screen open so that the player can try another
                    // way.
                    loginActivity.finish();
                }
            }

            @Override
            public void onCancel() {
                BFSdkHelper.getInstance().OnLoginResult("facebook", -1, null);
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "login failed: " + error);
                BFSdkHelper.getInstance().OnLoginResult("facebook", -1, null);
            }
        });
    }

    void Login(Activity activity) {
        loginActivity = activity;
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns whether the callback manager handled this request; Init must have run first or
        // callbackManager is null.
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    void Logout() {
        LoginManager.getInstance().logOut();
    }
}
