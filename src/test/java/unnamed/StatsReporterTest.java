/*
 * Checks the events StatsReporter posts. A local HTTP server queues each request body, the shared
 * ParamFactory is pointed at it, and the JSON is read back. The context carries code 7, subCode 8,
 * extras {user=u1} and extra value 42, and counts.total is set to 9. Events are expected to hold
 * 42 or 9 under an empty key, beside the extras or a caller's map. Logging is checked through
 * ShadowLog, under the empty tag and under RequestParams.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.chevlan.droid.style.Style;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    /**
     * Expected params JSON: the extra value 42 under an empty key plus the extras. It is compared
     * as an exact string, so key order matters.
     */
    private static final String EXTRAS = "{\"\":42,\"user\":\"u1\"}";
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final TrackerConfig config = new TrackerConfig();
    private final TrackerContext context = new TrackerContext(7, 8, 3, true, config,
            Collections.singletonMap("user", "u1"), 42);
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers 200 on every path except /fail, which gets 500, and -1 means no response body.
        // The body is queued only after the exchange closes, so tests poll for it with a timeout.
        server.createContext("/", exchange -> {
            final byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, -1);
            exchange.close();
            received.add(new String(body));
        });
        server.start();
        // The root context catches every path; the last test swaps the URL to /fail.
        ParamFactory.getInstance().setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // 9 is what the later state events are expected to send under the empty key.
        config.counts.total = 9;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void assertEvent(int code, String params) throws Exception {
        // Waits up to 10 seconds for the next body; events arrive in send order because
        // ParamFactory posts on one thread.
        final JSONObject event = new JSONObject(received.poll(10, TimeUnit.SECONDS));
        assertEquals(code, event.getInt("code"));
        // Every event is expected to carry the context's subCode 8.
        assertEquals(8, event.getInt("subCode"));
        assertEquals(params, event.getJSONObject("params").toString());
    }

    /**
     * Counts log lines under the empty tag, the tag the reporter is expected to use for its own
     * logging.
     */
    private int logged() {
        return ShadowLog.getLogsForTag("").size();
    }

    @Test
    public void resourceEventsCarryTheContextsExtras() throws Exception {
        final ResourceInfo resource = new ResourceInfo("key", 1, 2, true, new ResourceInfo.Item("item", (short) 5));
        StatsReporter.reportSession(context, 1000L, resource);
        StatsReporter.reportSessionCompact(context, 1000L, resource);
        StatsReporter.reportResource(context, 1000L, resource);
        StatsReporter.reportResourceAlt(context, 1000L, resource);
        // Four events, each expected with code 7 and the extras.
        for (int i = 0; i < 4; i++) {
            assertEvent(7, EXTRAS);
        }
        // The first log line is expected to be the merged map printed as {=42, user=u1}.
        assertEquals("{=42, user=u1}", ShadowLog.getLogsForTag("").get(0).msg);
        assertEquals(4, logged());
    }

    @Test
    public void stateEventsCarryExtrasOrTheCallersMap() throws Exception {
        StatsReporter.reportBasic(context);
        // From here on, events are expected to carry counts.total, 9, under the empty key in place
        // of the extras.
        config.styleState.styles = Collections.singleton(new Style("dark"));
        StatsReporter.reportWithParams(context, Collections.singletonMap("page", "home"));
        // A null map is expected to give params holding only the total.
        StatsReporter.reportWithMap(context, null);
        assertEvent(7, EXTRAS);
        assertEvent(7, "{\"\":9,\"page\":\"home\"}");
        assertEvent(7, "{\"\":9}");
        assertEquals(3, logged());
    }

    @Test
    public void adEventsWithAnAdIndexUseTheIndexAsCodeAndAreNotLogged() throws Exception {
        final AdInfo ad = new AdInfo(11, "banner");
        StatsReporter.reportWithAd(context, 1000L, ad);
        // With an ad, the index 5 is expected as the code; with a null ad, the context's code 7
        // stays.
        StatsReporter.reportWithAdIndex(context, 1000L, 5, ad);
        StatsReporter.reportWithAdIndex(context, 1000L, 5, null);
        assertEvent(7, EXTRAS);
        assertEvent(5, EXTRAS);
        assertEvent(7, EXTRAS);
        // Only reportWithAd is expected to log.
        assertEquals(1, logged());
    }

    @Test
    public void silentEventIsSentUnloggedAndAFailedSendIsLogged() throws Exception {
        StatsReporter.reportSilent(context);
        assertEvent(7, EXTRAS);
        assertEquals(0, logged());
        // Pointing at /fail makes the server answer 500, which RequestParams turns into a logged
        // IOException.
        ParamFactory.getInstance().setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/fail");
        StatsReporter.reportSilent(context);
        // The failed send gives no result to wait on, so this polls the log every 50 ms, up to 100
        // × 50 = 5000 ms.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("RequestParams").isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The event's name is empty, hence nothing between send and the colon.
        assertEquals("Failed to send : java.io.IOException: HTTP 500", ShadowLog.getLogsForTag("RequestParams").get(0).msg);
    }
}
