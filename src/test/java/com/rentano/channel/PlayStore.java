/*
 * Replaces GoogleHelper's billing client through reflection. It answers purchase queries from
 * held, product queries with one product and billing flows with OK, and records consumed tokens.
 * Callers deliver purchase results themselves, and install must run after GoogleHelper has created
 * its client.
 */
package com.rentano.channel;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.rentano.game.bfsdk.GoogleHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Test code standing in for Google Play, which this machine lacks: it holds purchases and sells one product. */
class PlayStore extends BillingClient {
    /**
     * A response code of OK, shared by every method that returns a result here.
     */
    static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    final List<Purchase> held = new ArrayList<>();
    final List<String> consumed = new ArrayList<>();
    /**
     * Counts launchBillingFlow calls; no purchase is ever sent back for them.
     */
    int billingFlows;

    static Purchase purchase(String productId, String token, String orderNo) throws Exception {
        // orderNo goes into the account id field that BFSdkHelper.OrderNo reads, so the order
        // number survives the round trip.
        return new Purchase("{\"packageName\":\"com.rentano.game\",\"productId\":\"" + productId + "\",\"purchaseToken\":\""
                + token + "\",\"purchaseState\":1,\"obfuscatedAccountId\":\"" + orderNo + "\"}", "signature");
    }

    /** Puts this store in place of the billing client that GoogleHelper made in init. */
    PlayStore install() throws Exception {
        // Overwrites GoogleHelper's private billingClient on the shared instance, which stays in
        // place for later calls.
        Field field = GoogleHelper.class.getDeclaredField("billingClient");
        field.setAccessible(true);
        field.set(GoogleHelper.GetInstance(), this);
        return this;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Returns the live held list, so purchases added after install are seen by later queries.
        return new Purchase.PurchasesResult(OK, held);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        try {
            // Echoes the first requested SKU back as an in-app product with a fixed price.
            listener.onSkuDetailsResponse(OK, Collections.singletonList(new SkuDetails(
                    "{\"productId\":\"" + params.getSkusList().get(0) + "\",\"type\":\"inapp\",\"price\":\"$0.99\"}")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        billingFlows++;
        return OK;
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Records the token only; the listener is never called.
        consumed.add(params.getPurchaseToken());
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getConnectionState() {
        // Always connected, with no call to startConnection needed.
        return ConnectionState.CONNECTED;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return OK;
    }

    /**
     * Each of these is a no-op and calls no listener.
     */
    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
    }

    @Override
    public void endConnection() {
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
    }
}
