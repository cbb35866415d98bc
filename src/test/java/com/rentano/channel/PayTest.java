/*
 * Checks payment through BFSDK. pay places an order and picks a way in BFSdkHelper's chooser.
 * Google Play runs against PlayStore, installed into GoogleHelper, and MyCard runs against a local
 * pay server whose port comes from the order URL resource. MyCard's order post answers on
 * HttpUtil's thread, so waitForMycardView keeps running the main looper until MycardView is
 * started or a result has been recorded.
 */
package com.rentano.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.rentano.game.bfsdk.BFSdkHelper;
import com.rentano.game.bfsdk.GoogleHelper;
import com.rentano.game.bfsdk.MycardView;
import com.rentano.game.bfsdk.R;
import com.rentano.game.easycommon.ChannelPayData;
import com.rentano.game.easycommon.RePayData;
import com.rentano.game.payserver.MycardPayServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTest extends GameTestBase {
    /** The game pays for an order, and the player picks a way in BFSdkHelper's list (0 Google Play, 1 MyCard). */
    private void pay(String orderNo, int way) {
        ChannelPayData order = new ChannelPayData();
        order.setChannel_product_id("gem_60");
        order.setOrderNo(orderNo);
        sdk.pay(order, this::record);
        // The chooser is BFSdkHelper's AlertDialog; way is the item index it shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets HttpUtil's thread answer on the main looper: MycardView started, or null where the game got a result. */
    private ShadowActivity.IntentForResult waitForMycardView() throws Exception {
        // Counts results so far, so that a new result, such as a failed order post, ends the wait
        // early.
        int answered = codes.size();
        // At most 200 rounds of 25 ms, about 5 seconds, before giving up with null.
        for (int i = 0; i < 200 && codes.size() == answered; i++) {
            // Runs the callback that HttpUtil posted to the main thread, if it has arrived.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
            if (started != null) {
                return started;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /** MycardView as the player leaves it: showSource with the result page's code. */
    private void finishMycard(MycardView mycard, int requestCode, String resultCode) {
        // The page reports back through the "java_obj" JavaScript interface; calling it directly
        // acts like the result page, with resultCode as the page's code.
        WebView web = mycard.findViewById(R.id.web);
        ((MycardView.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("java_obj")).showSource("", resultCode, "Unpaid");
        assertTrue(mycard.isFinishing());
        // The game forwards MycardView's result code under the request code it was started with.
        sdk.onActivityResult(game, requestCode, shadowOf(mycard).getResultCode(), null);
    }

    @Test
    public void payByGooglePlayReportsThePurchase() throws Exception {
        PlayStore store = new PlayStore().install();
        pay("order-1", 0);
        // One billing flow launched; PlayStore never answers it, so the test delivers the purchase
        // itself.
        assertEquals(1, store.billingFlows);
        GoogleHelper.GetInstance().onPurchasesUpdated(PlayStore.OK, Collections.singletonList(PlayStore.purchase("gem_60", "token-1", "order-1")));
        assertEquals(Map.of("sdkName", "google", "purchaseToken", "token-1", "productId", "gem_60", "packageName", "com.rentano.game"), data.get(0));
    }

    @Test
    public void payByGooglePlayFailsWithoutGooglePlayOrWhenCancelled() {
        pay("order-1", 0);
        // No PlayStore is installed here, and the player then cancels.
        GoogleHelper.GetInstance().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        // Init's 0 and then two failures, each recorded with data, so data holds two entries.
        assertEquals(List.of(0, -1, -1), codes);
        assertEquals(2, data.size());
    }

    @Test
    public void payByMycardAgainstThePayServerAnswersUnpaid() throws Exception {
        // The server listens on the same port that the resource's order URL names, so MycardPay
        // posts to it.
        HttpServer server = MycardPayServer.start(URI.create(game.getString(R.string.mycard_order_url)).getPort());
        try {
            pay("order-7", 1);
            ShadowActivity.IntentForResult started = waitForMycardView();
            assertEquals(MycardView.class.getName(), started.intent.getComponent().getClassName());
            JSONObject answer = JSON.parseObject(started.intent.getStringExtra("data"));
            MycardView mycard = Robolectric.buildActivity(MycardView.class, started.intent).setup().get();
            WebView web = mycard.findViewById(R.id.web);
            String payPage = shadowOf(web).getLastLoadedUrl();
            // MycardView loads the redirect URL with the auth code from the server's reply added
            // as AuthCode.
            assertEquals(answer.getString("redirect_url") + "?AuthCode=" + answer.getString("auth_code"), payPage);
            assertTrue(get(payPage).contains("order-7"));
            // Finishing the result page makes MycardView run JavaScript that calls showSource.
            shadowOf(web).getWebViewClient().onPageFinished(web, answer.getString("postpay_url"));
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.java_obj.showSource("));
            // The server's result page carries -1, which the next step sends, so this order is not
            // paid.
            assertTrue(get(answer.getString("postpay_url")).contains("data-result-code=\"-1\""));
            finishMycard(mycard, started.requestCode, "-1");
            // Init's 0 and then one failure.
            assertEquals(List.of(0, -1), codes);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void mycardResultZeroIsPaidButBackOrAFailedOrderPostIsNot() throws Exception {
        // A reply of the kind the pay server sends, built by hand so that no server is needed.
        Intent paid = new Intent(game, MycardView.class).putExtra("data",
                "{\"auth_code\":\"a\",\"redirect_url\":\"http://127.0.0.1/pay\",\"postpay_url\":\"http://127.0.0.1/result\"}");
        sdk.pay(new ChannelPayData(), this::record);
        // 1002 is BFSdkHelper.MYCARD_REQUEST; result page code "0" counts as paid.
        finishMycard(Robolectric.buildActivity(MycardView.class, paid).setup().get(), 1002, "0");
        assertEquals(Map.of("sdkName", "mycard"), data.get(0));
        MycardView left = Robolectric.buildActivity(MycardView.class, paid).setup().get();
        // Leaving by back is also reported as not paid.
        left.onBackPressed();
        sdk.onActivityResult(game, 1002, shadowOf(left).getResultCode(), null);
        // No server is running now, so the order post fails and MycardView never opens.
        pay("order-8", 1);
        assertNull(waitForMycardView());
        // Init 0, paid 0, back -1 and failed post -1, in that order.
        assertEquals(List.of(0, 0, -1, -1), codes);
    }

    @Test
    public void otherPayTypeReportsAnEmptyResult() {
        sdk.pay(new ChannelPayData(), this::record);
        // A pay type that is neither google nor mycard gives an empty data map.
        sdk.onPayHandleResult("other", true, null, null, null, null);
        assertEquals(new HashMap<>(), data.get(0));
    }

    @Test
    public void sureOrderConsumesTheMatchingPurchase() throws Exception {
        PlayStore store = new PlayStore().install();
        store.held.add(PlayStore.purchase("gem_60", "token-1", "order-1"));
        store.held.add(PlayStore.purchase("gem_60", "token-2", "order-2"));
        // Only token-2 is consumed, and a null data map consumes nothing.
        sdk.SureOrder("google", new HashMap<>(Map.of("purchaseToken", "token-2")));
        sdk.SureOrder("google", null);
        assertEquals(List.of("token-2"), store.consumed);
    }

    @Test
    public void loginRestoresEachPurchaseThatGooglePlayHolds() throws Exception {
        List<RePayData> restored = new ArrayList<>();
        sdk.SetRepayHandle(restored::add);
        sdk.login(this::record);
        // Before PlayStore holds anything, a successful login restores nothing.
        BFSdkHelper.getInstance().OnLoginResult("tourist", 0, "device");
        assertTrue(restored.isEmpty());
        new PlayStore().install().held.add(PlayStore.purchase("gem_60", "token-1", "order-1"));
        // The same login again now restores the held purchase, with its order number and purchase
        // data.
        BFSdkHelper.getInstance().OnLoginResult("tourist", 0, "device");
        assertEquals("order-1", restored.get(0).getOrderID());
        assertEquals(Map.of("sdkName", "google", "purchaseToken", "token-1", "productId", "gem_60", "packageName", "com.rentano.game"),
                restored.get(0).getData());
    }
}
