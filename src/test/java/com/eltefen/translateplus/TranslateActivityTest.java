/*
 * Tests run TranslateActivity against a JDK HttpServer on the loopback address. Each test stores a
 * base URL in the activity's preferences before building it, then types text, picks a language
 * pair and clicks the go button. The test then pumps the main looper until the answer shows. One
 * test checks the single request the server saw and the rows built from its reply; the other
 * points at a closed port and expects the failure toast.
 */
package com.eltefen.translateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fsapps.offline.english.dictionary.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The translate screen against a local server that answers as the stand-in does: one match per
 * word, here the word echoed with the language pair, so the test sees what the request carried.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
    /**
     * Only the test that needs a server creates one; it stays null otherwise, which is why stop()
     * checks it.
     */
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            // A delay of 0 closes the server at once after each test, freeing its port.
            server.stop(0);
        }
    }

    private static TranslateActivity start(String baseUrl) {
        // commit() writes synchronously, so the base URL is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(TranslateActivity.PREFS, Context.MODE_PRIVATE)
                .edit().putString(TranslateActivity.BASE_URL, baseUrl).commit();
        return Robolectric.buildActivity(TranslateActivity.class).setup().get();
    }

    private static void submit(TranslateActivity activity, String text, int pair) {
        ((EditText) activity.findViewById(R.id.txp_text)).setText(text);
        ((Spinner) activity.findViewById(R.id.txp_pair)).setSelection(pair);
        activity.findViewById(R.id.txp_go).performClick();
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms make the 10 s limit; the sleep gives the request's thread time
        // to finish, and idling runs whatever it posted to the main looper. On timeout it returns
        // quietly, and the assertions that follow report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void typedTextListsTheServersMatches() throws Exception {
        List<String> queries = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/get", exchange -> {
            String q = null;
            String pair = null;
            for (String param : exchange.getRequestURI().getRawQuery().split("&")) {
                // Each value is URL-decoded, so "en%7Cfr" becomes "en|fr" and "+" becomes a space.
                String value = URLDecoder.decode(param.substring(param.indexOf('=') + 1), StandardCharsets.UTF_8);
                if (param.startsWith("q=")) {
                    q = value;
                } else if (param.startsWith("langpair=")) {
                    pair = value;
                }
            }
            // Every request is recorded as path, text and pair, so the test can check that exactly
            // one request was made and what it held.
            queries.add(exchange.getRequestURI().getPath() + " " + q + " " + pair);
            StringBuilder json = new StringBuilder("{\"matches\":[");
            for (String word : q.split(" ")) {
                // The 12 characters of {"matches":[ are the prefix, so a comma goes before every
                // match but the first; "good dog" gives two objects joined by one comma.
                json.append(json.length() > 12 ? "," : "").append("{\"segment\":\"").append(word)
                        .append("\",\"translation\":\"").append(pair).append(' ').append(word).append("\"}");
            }
            byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            // The content length is the exact byte count of the body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        TranslateActivity activity = start("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ListView list = activity.findViewById(R.id.txp_list);
        // The surrounding spaces do not reach the server, whose record shows "good dog".
        submit(activity, " good dog ", 1);
        // The list gets its adapter only once the reply has been parsed, so that marks the end of
        // the round trip.
        await(() -> list.getAdapter() != null);

        assertEquals("[/get good dog en|fr]", queries.toString());
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        // Row 1 is the second word, "dog"; getView builds a fresh row to read its two columns.
        TextView segment = rows.getView(1, null, list).findViewById(R.id.sol);
        TextView translation = rows.getView(1, null, list).findViewById(R.id.tran);
        assertEquals("dog", segment.getText().toString());
        assertEquals("en|fr dog", translation.getText().toString());
        // The two columns of half the screen each fit the list.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, list.getWidth());
    }

    @Test
    public void failedCallToasts() throws Exception {
        // Nothing listens on port 1, so the connection is refused.
        TranslateActivity activity = start("http://127.0.0.1:1/");
        submit(activity, "good", 0);
        // Any toast ends the wait; the next line checks which one appeared.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Translation failed.", ShadowToast.getTextOfLatestToast());
    }
}
