/*
 * Wraps Google Sign-In and Google Play Billing behind a lazily created shared instance. OnCreate
 * must run first, because it builds both the sign-in client and the billing client and starts the
 * billing connection; Login, Pay, getPurchasesList, SureOrder and Logout all use those clients. A
 * purchase goes from Pay to a SKU detail query and then the billing flow, and its outcome returns
 * asynchronously through onPurchasesUpdated to the registered PayCallBack. A purchase is consumed
 * only when SureOrder is later called with its token. Sign-in results arrive through the host
 * activity's onActivityResult under request code 1001 and are reported to
 * BFSdkHelper.OnLoginResult, with code 0 on success or the ApiException status code on failure.
 */
package com.rentano.game.bfsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class GoogleHelper implements PurchasesUpdatedListener {
    /**
     * Receives purchase outcomes both from Pay's SKU query failures and from onPurchasesUpdated;
     * while it is null, outcomes are only logged or dropped.
     */
    PayCallBack payCallBack = null;
    /**
     * Becomes true on the first successful billing setup after OnCreate; only OnCreate sets it
     * back to false.
     */
    private boolean isInit = false;
    String TAG = "GoogleHelper";

    /**
     * success is true only together with a purchase from the billing flow; each failure or
     * cancellation passes false and null.
     */
    public interface PayCallBack {
        void OnResult(boolean success, Purchase prd);
    }

    public void SetPayCallBack(PayCallBack callBack) {
        payCallBack = callBack;
    }


    public static GoogleHelper GetInstance() {
        if (_instance == null) {
            _instance = new GoogleHelper();
        }
        return _instance;
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (payCallBack != null) {
                    payCallBack.OnResult(true, purchase);
                }
                Log.e(TAG, "purchase: " + purchase.getOrderId());
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.e(TAG, billingResult.getDebugMessage());
            if (payCallBack != null) {
                payCallBack.OnResult(false, null);
            }
            // Handle an error caused by a user cancelling the purchase flow.
        } else {
            Log.e(TAG, "code: " + billingResult.getResponseCode() + "  debugMsg: " + billingResult.getDebugMessage());
            if (payCallBack != null) {
                payCallBack.OnResult(false, null);
            }
            // Handle any other error codes.
        }
    }

    private BillingClient billingClient;
    private GoogleSignInClient mGoogleSignInClient;
    private Activity activity;


    /**
     * Expects the activity that will host sign-in; the sign-in options request an ID token and the
     * email address.
     */
    void OnCreate(Activity activity) {
        this.activity = activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this.activity, gso);
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        // The billing library requires pending purchases to be enabled before build, or it refuses
        // to create the client.
        builder.enablePendingPurchases();
        // Registers this object as the PurchasesUpdatedListener, so every billing flow result
        // lands in onPurchasesUpdated.
        billingClient = builder.setListener(this).build();
        // isInit is cleared before connecting, so the call below passes markInit as true and a
        // successful setup sets it.
        isInit = false;
        connectionGoogle(!isInit);
    }

    /**
     * Consumes asynchronously by the purchase's token, which lets the same in-app product be
     * bought again.
     */
    void consume(Purchase purchase) {

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                }

            }
        });
    }

    /**
     * startConnection returns immediately, and setup success or failure is known only inside the
     * listener. markInit decides whether a successful setup may set isInit; callers pass !isInit,
     * which is true until the first success and false afterwards. A disconnection is only logged
     * here.
     */
    void connectionGoogle(boolean markInit) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (markInit) {
                        isInit = true;
                    }
                } else {
                    Log.e(TAG, "连接google play失败" + result.getResponseCode() + " MSG:" + result.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "连接google play失败");
            }
        });
    }


    /**
     * Returns the in-app purchases the billing client has cached, or null when the query response
     * is not OK; a reconnection is requested first when the client is not ready.
     */
    public List<Purchase> getPurchasesList() {
        if (!billingClient.isReady()) {
            connectionGoogle(!isInit);
        }

        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            return result.getPurchasesList();
        } else {
            return null;
        }
    }

    /**
     * Consumes each cached purchase whose token equals purchaseToken; a null list or no match does
     * nothing.
     */
    public void SureOrder(String purchaseToken) {
        List<Purchase> purchases = getPurchasesList();
        if (purchases == null) {
            return;
        }
        for (Purchase p : purchases) {
            if (p.getPurchaseToken().equals(purchaseToken)) {
                consume(p);
            }
        }
    }

    /**
     * Request code 1001 both starts the sign-in activity and routes its result in
     * MainActivity.onActivityResult.
     */
    enum GoogleSignCode {
        //登录
        Login(1001);

        GoogleSignCode(int value) {
            this.code = value;
        }

        private int code;

        public int getCode() {
            return code;
        }

    }

    /**
     * A cached, non-expired account is reported at once with code 0, and the passed activity is
     * finished without showing any sign-in UI. Otherwise the sign-in screen is started for result
     * with code 1001, and the outcome comes back through that activity's onActivityResult.
     */
    void Login(Activity activity) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null && !account.isExpired()) {
//            判断是否已经登录
            BFSdkHelper.getInstance().OnLoginResult("google", 0, account);
            activity.finish();
        } else {
            activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), GoogleSignCode.Login.getCode());
        }
    }

    /**
     * Uses the same account test as Login, without reporting anything or starting sign-in.
     */
    public boolean IsLoggedIn(Activity activity) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        return account != null && !account.isExpired();
    }


    void Logout() {
        mGoogleSignInClient.signOut();
    }

    /**
     * Filled lazily by GetInstance, which is the only code that assigns it.
     */
    private static GoogleHelper _instance = null;

    void Pay(Activity activity, String productId, final String exten) {
        if (!billingClient.isReady()) {
            connectionGoogle(!isInit);

        }
        Log.e(TAG, "商品ID: " + productId);
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Log.e(TAG, billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList.size() == 0) {
                        Log.e(TAG, "skuDetailsList.size(): " + skuDetailsList.size());
                        if (payCallBack != null) {
                            payCallBack.OnResult(false, null);
                        }
                        return;
                    }
                    for (SkuDetails s : skuDetailsList) {
                        if (s.getSku().equals(productId)) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(s).setObfuscatedAccountId(exten).build();
                            billingClient.launchBillingFlow(activity, flowParams);
                        }
                    }

                } else {
                    if (payCallBack != null) {
                        payCallBack.OnResult(false, null);
                    }
                }
            }
        });
    }

    /**
     * Returns true only for request code 1001 when sign-in succeeded; any other request code
     * returns false.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GoogleSignCode.Login.getCode()) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            return handleSignInResult(task);
        }
        return false;
    }

    /**
     * getResult throws ApiException when sign-in failed, and its status code becomes the login
     * result code, sent with a null account.
     */
    private boolean handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            BFSdkHelper.getInstance().OnLoginResult("google", 0, account);
            return true;
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            BFSdkHelper.getInstance().OnLoginResult("google", e.getStatusCode(), null);
            Log.e(TAG, "signInResult:failed code=" + e.getStatusCode() + "  message: " + e.getStatusMessage());
        }
        return false;
    }
}
