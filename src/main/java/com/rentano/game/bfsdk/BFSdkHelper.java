/*
 * Connects a game to Google sign-in and billing, Facebook login, MyCard payment, Adjust,
 * TalkingData and Helpshift, and reports each outcome through one shared IHandleResult.
 * setHandleResult must be called before Init, because Init stores the activity that every later
 * call uses and then calls onInitHandleResult. Login opens MainActivity, and the login paths
 * finish in OnLoginResult, which FacebookHelper calls too. Pay shows a two-way chooser: Google
 * results come back through the pay callback that Init registers, and MyCard results come through
 * onActivityResult under MYCARD_REQUEST, so the host must forward activity results here.
 */
package com.rentano.game.bfsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.helpshift.Helpshift;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the channel's services for BFSDK (Google sign-in and billing, Facebook, guest login, MyCard,
 * Adjust, TalkingData and Helpshift) and reports back through IHandleResult.
 */
public class BFSdkHelper {
    /**
     * Supplied by the caller through setHandleResult; init, login, pay and restore results all
     * reach the game only through it.
     */
    public interface IHandleResult {
        void onLoginHandleResult(LoginResultData data);

        void onInitHandleResult();

        /**
         * type is "google" or "mycard" here; every MyCard result and every failure passes null for
         * the last four values.
         */
        void onPayHandleResult(String type, boolean isSuccess, String productId, String purchaseToken, String packageName, String extraData);

        void onRePayHandleResult(String productId, String purchaseToken, String packageName, String orderId);
    }

    /**
     * MycardView is started with this code, and onActivityResult ignores results that carry any
     * other code.
     */
    static final int MYCARD_REQUEST = 1002;
    String TAG = "BFSdkHelper";
    /**
     * Init sets this to the file "device_id" in the app's files folder; this class builds only the
     * path and never writes the file.
     */
    public String DeviceIDPath;
    private IHandleResult handleResult;
    private Activity activity;
    private TDGAAccount account;
    /**
     * Created by the first getInstance call and shared from then on; FacebookHelper reaches the
     * same instance to report logins.
     */
    private static BFSdkHelper _instance = null;

    public static BFSdkHelper getInstance() {
        if (_instance == null) {
            _instance = new BFSdkHelper();
        }
        return _instance;
    }

    public void setHandleResult(IHandleResult handleResult) {
        this.handleResult = handleResult;
    }

    /**
     * GoogleHelper is set up before its pay callback is registered, and onInitHandleResult runs
     * last, on the caller's thread, after every service has been set up.
     */
    public void Init(Activity activity) {
        this.activity = activity;
        DeviceIDPath = new File(activity.getFilesDir(), "device_id").getPath();
        GoogleHelper.GetInstance().OnCreate(activity);
        GoogleHelper.GetInstance().SetPayCallBack(new GoogleHelper.PayCallBack() {
            @Override
            public void OnResult(boolean success, Purchase prd) {
                if (success) {
                    // The first SKU is taken as the product, and the game's order number is read
                    // back from the purchase; for example, a purchase of gem_60 made for order-1
                    // reports "gem_60" and "order-1".
                    handleResult.onPayHandleResult("google", true, prd.getSkus().get(0), prd.getPurchaseToken(), prd.getPackageName(), OrderNo(prd));
                } else {
                    handleResult.onPayHandleResult("google", false, null, null, null, null);
                }
            }
        });
        FacebookHelper.GetInstance().Init(activity);
        Adjust.onCreate(new AdjustConfig(activity, "YOUR_ADJUST_APP_ID", AdjustConfig.ENVIRONMENT_PRODUCTION));
        TalkingDataGA.init(activity, "YOUR_TALKINGDATA_APP_ID", "google");
        Helpshift.install(activity.getApplication(), "YOUR_HELPSHIFT_PLATFORM_ID", "YOUR_HELPSHIFT_DOMAIN_ID");
        handleResult.onInitHandleResult();
    }

    public void Login() {
        // Started as a plain activity, not for a result, so the outcome arrives through
        // OnLoginResult.
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /** data: the GoogleSignInAccount for google, the access token for facebook, the device id for tourist. */
    public void OnLoginResult(String type, int code, Object data) {
        String token = null;
        // A GoogleSignInAccount gives its id token, any other non-null value gives its toString (a
        // Facebook token "fb-token" stays "fb-token"), and null data gives a null token.
        if (data instanceof GoogleSignInAccount) {
            token = ((GoogleSignInAccount) data).getIdToken();
        } else if (data != null) {
            token = data.toString();
        }
        handleResult.onLoginHandleResult(new LoginResultData(type, code, token));
    }

    public void Pay(final String productId, final String orderNo) {
        // Item 0 is Google Play and item 1 is MyCard; nothing is charged until the player picks
        // one.
        new AlertDialog.Builder(activity).setItems(new String[]{"Google Play", "MyCard"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    GoogleHelper.GetInstance().Pay(activity, productId, orderNo);
                } else {
                    MycardPay(productId, orderNo);
                }
            }
        }).show();
    }

    private void MycardPay(String productId, String orderNo) {
        // The server gets the product and order number as fields; on success its reply body goes
        // to MycardView unchanged as the "data" extra.
        HashMap<String, Object> order = new HashMap<>();
        order.put("productId", productId);
        order.put("orderNo", orderNo);
        HttpUtil.post(activity.getString(R.string.mycard_order_url), order, new HttpUtil.WKHttpCallback() {
            @Override
            public void OnCall(String result) {
                Intent intent = new Intent(activity, MycardView.class);
                intent.putExtra("data", result);
                // Started for a result so that the outcome comes back through the host's forwarded
                // onActivityResult.
                activity.startActivityForResult(intent, MYCARD_REQUEST);
            }

            @Override
            public void OnError(String result) {
                Log.e(TAG, "mycard order failed: " + result);
                // A failed order post reports failure at once, and MycardView is never opened.
                handleResult.onPayHandleResult("mycard", false, null, null, null, null);
            }
        });
    }

    /** MycardView's result: RESULT_OK paid, anything else not. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MYCARD_REQUEST) {
            // Only the result code counts: RESULT_OK is paid and anything else is reported as a
            // failure.
            handleResult.onPayHandleResult("mycard", resultCode == Activity.RESULT_OK, null, null, null, null);
        }
    }

    public void SureOrder(String purchaseToken) {
        GoogleHelper.GetInstance().SureOrder(purchaseToken);
    }

    /** Hands each purchase that Google Play still holds back to the game with its order number. */
    public void RePay() {
        List<Purchase> purchases = GoogleHelper.GetInstance().getPurchasesList();
        // Null means nothing is held, and the game gets no restore calls.
        if (purchases == null) {
            return;
        }
        for (Purchase p : purchases) {
            // Each held purchase is reported separately, with its first SKU and its order number.
            handleResult.onRePayHandleResult(p.getSkus().get(0), p.getPurchaseToken(), p.getPackageName(), OrderNo(p));
        }
    }

    /** The game's order number, carried through billing as the obfuscated account id. */
    private static String OrderNo(Purchase p) {
        AccountIdentifiers ids = p.getAccountIdentifiers();
        // A purchase without account identifiers yields a null order number rather than an
        // exception.
        return ids == null ? null : ids.getObfuscatedAccountId();
    }

    public void LogOut() {
        // Signs out of both providers whichever one was used to log in.
        GoogleHelper.GetInstance().Logout();
        FacebookHelper.GetInstance().Logout();
    }

    public void ShowFAQ() {
        Helpshift.showFAQs(activity, new HashMap<String, Object>());
    }

    public void ShowConversation(String playerId, String serverId) {
        Map<String, Object> config = new HashMap<>();
        config.put("playerId", playerId);
        config.put("serverId", serverId);
        Helpshift.showConversation(activity, config);
    }

    public void SetTalkingdataAccount(String accountId) {
        // The account returned here is what SetTalkingdata writes to; until then those calls are
        // dropped.
        account = TDGAAccount.setAccount(accountId);
    }

    /** key: "ServerID" or "Level"; nothing is set before SetTalkingdataAccount. */
    public void SetTalkingdata(String key, String value) {
        if (account == null) {
            return;
        }
        if (key.equals("ServerID")) {
            account.setGameServer(value);
        } else if (key.equals("Level")) {
            // A level that is not a whole number, such as "ten", is printed and ignored, and the
            // account keeps its last level.
            try {
                account.setLevel(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void AdjusttrackEvent(String token) {
        Adjust.trackEvent(new AdjustEvent(token));
    }

    public void AdjusttrackRevenueEvent(String token, double revenue, String currency) {
        AdjustEvent event = new AdjustEvent(token);
        event.setRevenue(revenue, currency);
        Adjust.trackEvent(event);
    }

    /**
     * The host calls this from its own onResume so that Adjust and TalkingData track sessions.
     */
    public void onResume(Activity activity) {
        Adjust.onResume();
        TalkingDataGA.onResume(activity);
    }

    /**
     * Mirrors onResume from the host's onPause.
     */
    public void onPause(Activity activity) {
        Adjust.onPause();
        TalkingDataGA.onPause(activity);
    }
}
