/*
 * Sends HTTP requests on a new background thread and delivers the outcome to a WKHttpCallback on
 * the main thread. Each async call creates its own HttpUtil, whose Handler is bound to that call's
 * callback, so callbacks never mix between requests. The worker thread performs the blocking
 * request with 15-second connect and read timeouts and then posts one message. That message
 * carries what 0 with the response body for HTTP 200, or what 1 with the status code or an empty
 * string for any other status or an exception. post and sendMsg send JSON bodies; post_form sends
 * a URL-encoded form.
 */
package com.rentano.game.bfsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpUtil {
    /**
     * Created on the first getHandler call for an instance; because the async methods build a
     * fresh instance per request, each request gets its own handler.
     */
    Handler han;
    public interface WKHttpCallback {
        /**
         * 对http请求操作的回调
         */
        void OnCall(String result);
        /**
         * Receives the status code as text for a non-200 reply, for example "404", or an empty
         * string when an exception was thrown.
         */
        void OnError(String result);
    }
    /**
     * 用于异步线程进行回调
     */
    private Handler getHandler(final WKHttpCallback callback)
    {
        if (han == null) {
            han = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String s = "" + msg.obj;

                    if (msg.what == 0) {
                        Log.d("easysdk", s);
                        callback.OnCall(s);
                    } else {
                        callback.OnError(s);
                    }
                }
            };
        }
        return han;
    }

    /**
     * Serializes the map to JSON with fastjson and sends it as an application/json POST with no
     * extra headers.
     */
    public static void post(String url, Map<String, Object>post, WKHttpCallback callback){
        String s = JSON.toJSONString(post);
        http_Async(url, "POST", s, null, callback);
    }

    public static void post_form(String url, Map<String, Object>post, WKHttpCallback callback) {
        http_form_Async(url, "POST", post, null, callback);
    }

    /**
     * Replaces the {appid} and {msgId} placeholders in url, using pf as msgId, so a url ending in
     * /{appid}/{msgId} with appId "a1" and pf 7 ends in /a1/7. The "sign" header carries
     * EncryptUtil.MD5 applied to the JSON text directly followed by key.
     */
    public static void sendMsg(String url, String appId, String key, int pf, Map<String, Object>post, WKHttpCallback callback){
        url = url.replace("{appid}",appId).replace("{msgId}", Integer.toString(pf));
        String s = JSON.toJSONString(post);
        String sign = EncryptUtil.MD5(s + key);
        Log.e("md5: ",sign);
        HashMap<String,String> header = new HashMap<>();
        header.put("sign",sign);
        http_Async(url, "POST", s, header, callback);
    }

    /**
     * Starts the thread and returns at once; results arrive only through the callback.
     */
    public static void http_form_Async(final String url, final String httpMethod, final Map<String, Object> requestBody,
                                       final Map<String, String> requestHeader, final WKHttpCallback callback) {
        final HttpUtil http = new HttpUtil();
        final Handler handler = http.getHandler(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                http.http_form_Sync(url, httpMethod, requestBody, requestHeader, handler);
            }
        }).start();

    }

    /**
     * Blocks the calling thread. Android rejects network I/O on the main thread, and here that
     * rejection would surface as an OnError with an empty string.
     */
    public void http_form_Sync(String url, String httpMethod,
                               Map<String, Object> requestBody, Map<String, String> requestHeader, Handler handler) {
        URL u = null;
        InputStream in = null;
        byte[] buf = new byte[2048];
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        HttpURLConnection conn = null;
        try {

            // Builds key=value pairs joined by "&" in map iteration order, encoding values as
            // UTF-8 form text and leaving keys as they are; {a=1, b="x y"} gives "a=1&b=x+y". A
            // null value throws and ends in the exception path.
            StringBuilder temp = new StringBuilder();
            Set<Map.Entry<String, Object>> entrySet = requestBody.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                temp.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"))
                        .append("&");
            }
            // Removes the trailing separator; an empty map sends an empty body.
            if (temp.length() > 0) {
                temp.deleteCharAt(temp.lastIndexOf("&"));
            }
            u = new URL(url);
            Log.e("zwk", u.toString());
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod(httpMethod);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            if (requestHeader != null) {
                Set<Map.Entry<String, String>> headerSet = requestHeader.entrySet();
                for (Map.Entry<String, String> entry : headerSet) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // The body must be fully written before getResponseCode, which sends the request and
            // waits for the reply.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            outputStreamWriter.write(temp.toString());
            outputStreamWriter.flush();
            outputStreamWriter.close();

            // Only 200 counts as success; other 2xx codes such as 201 go to OnError with the code.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                int len = 0;
                while ((len = in.read(buf)) != -1) {
                    body.write(buf, 0, len);
                }
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = body.toString();
                handler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = conn.getResponseCode();
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = Message.obtain();
            e.printStackTrace();
            msg.what = 1;
            msg.obj = "";
            handler.sendMessage(msg);
        } finally {
            // Disconnects in both the success and failure outcomes.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void http_Async(final String url, final String httpMethod, final String Json,
                                  final Map<String, String> requestHeader, final WKHttpCallback callback) {
        final HttpUtil http = new HttpUtil();
        final Handler handler = http.getHandler(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                http.http_Sync(url, httpMethod, Json, requestHeader, handler);
            }
        }).start();

    }

    /**
     * Handles the response the same way as http_form_Sync, but writes the given string as the body
     * under a JSON content type. A null requestBody throws and reports an empty error.
     */
    public void http_Sync(String url, String httpMethod, String requestBody, Map<String, String> requestHeader,
                          Handler handler) {
        URL u = null;
        InputStream in = null;
        byte[] buf = new byte[2048];
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        HttpURLConnection conn = null;
        try {
            u = new URL(url);
            Log.e("zwk", u.toString());
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setRequestMethod(httpMethod);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-type", "application/json");

            if (requestHeader != null) {
                Set<Map.Entry<String, String>> entrySet = requestHeader.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // getBytes uses the platform default charset, which on Android is UTF-8.
            conn.getOutputStream().write(requestBody.getBytes());

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                int len = 0;
                while ((len = in.read(buf)) != -1) {
                    body.write(buf, 0, len);
                }
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = body.toString();
                handler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = conn.getResponseCode();
                handler.sendMessage(msg);
            }
        } catch (Exception e) {

            Message msg = Message.obtain();
            e.printStackTrace();
            msg.what = 1;
            msg.obj = "";
            handler.sendMessage(msg);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
