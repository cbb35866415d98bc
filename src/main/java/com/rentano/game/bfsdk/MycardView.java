/*
 * Shows a payment page in a WebView and turns its final page into an activity result. The
 * launching intent must carry a "data" extra holding JSON with auth_code, redirect_url and
 * postpay_url. The first page loaded is redirect_url with the auth code as a query parameter. When
 * a page whose URL equals postpay_url finishes loading, injected JavaScript reads the result
 * attributes and calls showSource. showSource sets RESULT_OK for code "0" and RESULT_CANCELED for
 * any other code, then finishes the activity.
 */
package com.rentano.game.bfsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class MycardView extends Activity {

        private WebView view;
        /**
         * Empty until onCreate reads it from the intent; compared with each finished page URL.
         */
        String postpay_url ="";

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mycard_view);
            view = findViewById(R.id.web);
            Intent data = getIntent();
            WebSettings settings = view.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            // Registered under "java_obj" so that the injected script can reach
            // InJavaScriptLocalObj.
            view.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
            String stringExtra = data.getStringExtra("data");

            HashMap map = JSON.parseObject(stringExtra, HashMap.class);
            String auth_code = (String) map.get("auth_code");
            String redirect_url = (String) map.get("redirect_url");
            postpay_url = (String) map.get("postpay_url");
            // The code is appended after "?AuthCode=" without URL encoding, so auth_code "ab"
            // loads redirect_url followed by "?AuthCode=ab".
            view.loadUrl(redirect_url+"?AuthCode="+auth_code);
            view.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Log.i("WebViewClient", "shouldOverrideUrlLoading url: " + url);

                    // Returning false lets the WebView load every link itself, so navigation stays
                    // inside this view.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("WebViewClient", "onPageFinished url: " + url + " title: " + view.getTitle());
                    // Uses an exact string match, so a URL that differs from postpay_url only by
                    // its query or a trailing slash never triggers the result.
                    if (postpay_url.equals(url)) {
                        // The script passes the body HTML plus the data-result-code and
                        // data-result-message values. If the page lacks either element,
                        // querySelector returns null and the script throws, so showSource is never
                        // called.
                        view.loadUrl("javascript:window.java_obj.showSource("+"document.getElementsByTagName(" +
                                "'body')[0].innerHTML, document.querySelector('[data-result-code]')" +
                                ".dataset.resultCode, document.querySelector('[data-result-message]').dataset.resultMessage" +
                                ");");
                    }
                    super.onPageFinished(view, url);
                }
            });
        }
        public final class InJavaScriptLocalObj {

            @JavascriptInterface
            public void showSource(String content,String resultCode,String resultMessage) {
                Log.i("WebViewClient", "html: " + content + " ====>code=" + resultCode+"  message: "+resultMessage);
                if (resultCode.equals("0")){
                    Toast.makeText(MycardView.this.getApplicationContext(), MycardView.this.getString(R.string.paysuccess),Toast.LENGTH_SHORT).show();
                    MycardView.this.setResult(RESULT_OK);
                    MycardView.this.finish();
                }else{
                    Toast.makeText(MycardView.this.getApplicationContext(),resultMessage,Toast.LENGTH_SHORT).show();
                    MycardView.this.setResult(RESULT_CANCELED);
                    MycardView.this.finish();
                }
            }
        }
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (view != null) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && view.canGoBack()) {
                    view.goBack();
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }

        @Override
        protected void onDestroy() {
            if (view != null) {
                view.destroy();
            }
            super.onDestroy();
        }
}
