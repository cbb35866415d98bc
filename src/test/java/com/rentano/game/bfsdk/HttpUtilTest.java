/*
 * Checks HttpUtil against a loopback server that echoes each request as one line: path,
 * Content-type, sign header and body. Callbacks append to answers, and answer() waits for the next
 * one while running the Robolectric main looper.
 */
package com.rentano.game.bfsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private HttpServer server;
    private String base;
    private final List<String> answers = new ArrayList<>();
    /**
     * Prefixes call or error, so each assertion also checks which callback fired.
     */
    private final HttpUtil.WKHttpCallback callback = new HttpUtil.WKHttpCallback() {
        @Override
        public void OnCall(String result) {
            answers.add("call " + result);
        }

        @Override
        public void OnError(String result) {
            answers.add("error " + result);
        }
    };

    /** Echoes path, content type, sign header and body; /fail answers 500. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A missing header concatenates as null, as in the expected answers without a sign.
            byte[] echo = (exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Content-type") + " "
                    + exchange.getRequestHeaders().getFirst("sign") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, echo.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(echo);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 200 × 25 ms, about 5 s, idling the main looper so posted callbacks run; if none
     * arrive, remove(0) throws.
     */
    private String answer() throws InterruptedException {
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.remove(0);
    }

    @Test
    public void postsAnswerOnTheMainThread() throws Exception {
        // Single-entry maps keep the body fixed, since Map.of has no set iteration order.
        HttpUtil.post(base + "/json", Map.of("level", 3), callback);
        assertEquals("call /json application/json null {\"level\":3}", answer());
        HttpUtil.post_form(base + "/form", Map.of("name", "Tom & Jerry=é"), callback);
        // Form bodies are URL-encoded in UTF-8: space becomes +, & becomes %26, = becomes %3D and
        // é its two bytes %C3%A9.
        assertEquals("call /form application/x-www-form-urlencoded null name=Tom+%26+Jerry%3D%C3%A9", answer());
        // The header map is sent as request headers, which is how sign s1 reaches the echo.
        HttpUtil.http_form_Async(base + "/form", "POST", Map.of("level", 3), Map.of("sign", "s1"), callback);
        assertEquals("call /form application/x-www-form-urlencoded s1 level=3", answer());
    }

    @Test
    public void sendMsgFillsTheUrlAndSignsTheBody() throws Exception {
        HttpUtil.sendMsg(base + "/{appid}/msg/{msgId}", "app1", "secret", 7, Map.of("level", 3), callback);
        // {appid} and {msgId} take app1 and 7; the sign is fixed for these inputs, so changing the
        // signing breaks this.
        assertEquals("call /app1/msg/7 application/json 1a85da6a446a15f5fb5761de657fce18 {\"level\":3}", answer());
    }

    @Test
    public void answerOtherThan200OrNoAnswerIsAnError() throws Exception {
        HttpUtil.post(base + "/fail", Map.of("level", 3), callback);
        // A non-200 status reaches OnError as the status code's text.
        assertEquals("error 500", answer());
        server.stop(0);
        HttpUtil.post_form(base + "/form", Map.of("level", 3), callback);
        // With the server stopped the connection fails, and OnError gets an empty string.
        assertEquals("error ", answer());
    }
}
