/*
 * Runs WrapperLoader against a local HTTP server covering five cases: a wrapper, an InLine ad,
 * malformed XML, a 404, and a handler that never answers. Each load waits on a queue for the
 * result delivered from the network thread. The 500 ms timeout makes the silent handler fail fast.
 * ShadowLog captures Android logging so the tests can check what was written under the VAST tag.
 */
package com.smaato.sdk.video.vast.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class WrapperLoaderTest {

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back, so runs do not clash over
        // a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The URI sits between newlines and spaces to check that the parser trims them.
        serve("/wrapper", 200, "<VAST><Ad><Wrapper><VASTAdTagURI>\n http://ads.test/next \n</VASTAdTagURI></Wrapper></Ad></VAST>");
        serve("/inline", 200, "<VAST><Ad><InLine/></Ad></VAST>");
        // Unclosed elements make the XML parser throw, giving an error result.
        serve("/broken", 200, "<VAST><Ad>");
        // A 404 makes HttpURLConnection.getInputStream throw, which NetworkClient reports as
        // IO_ERROR.
        serve("/missing", 404, "-");
        // The handler never responds or closes, so the 500 ms read timeout fires and NetworkClient
        // reports TIMEOUT.
        server.createContext("/slow", exchange -> { });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(String path, int status, String body) {
        server.createContext(path, exchange -> {
            // body.length() counts chars; it equals the byte count only because every body here is
            // ASCII.
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private ParseResult load(String path) throws InterruptedException {
        final LinkedBlockingQueue<ParseResult> results = new LinkedBlockingQueue<>();
        // A fresh loader and client per call; 500 ms applies to the connect and to each read.
        new WrapperLoader(new NetworkClient(500), new Logger()).loadWrapper(new Wrapper(url(path)), results::add);
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void loadsTheNextTagUriOfAWrapper() throws Exception {
        assertEquals("http://ads.test/next", load("/wrapper").value.vastAdTagUri);
    }

    @Test
    public void failedLoadIsLoggedAndMappedByError() throws Exception {
        final ParseResult missing = load("/missing");
        final String message = "Failed to load Vast url: " + url("/missing") + " due to error: IO_ERROR";
        assertEquals("Wrapper", missing.errorName);
        assertEquals(IOException.class, missing.error.getClass());
        assertEquals(message, missing.error.getMessage());
        // get(0) is the first VAST entry of this test; Robolectric resets ShadowLog between tests.
        assertEquals(message, ShadowLog.getLogsForTag("VAST").get(0).msg);
        final ParseResult slow = load("/slow");
        assertEquals(TimeoutException.class, slow.error.getClass());
        assertEquals("Failed to load Vast url: " + url("/slow") + " due to error: TIMEOUT", slow.error.getMessage());
    }

    @Test
    public void documentWithoutWrapperGivesNoValueAndBrokenXmlAnError() throws Exception {
        final ParseResult inline = load("/inline");
        assertNull(inline.value);
        assertNull(inline.error);
        assertNotNull(load("/broken").error);
        // Neither an empty result nor a parse error is expected to log under VAST; only failed
        // loads do.
        assertEquals(0, ShadowLog.getLogsForTag("VAST").size());
    }
}
