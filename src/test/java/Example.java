/*
 * Runs two optional manual checks chosen by system properties. vast.url loads one wrapper and
 * prints the next tag URI, the lack of a wrapper, or the error. stats.url points the shared
 * ParamFactory at a server and fires four StatsReporter events. With neither property set, the
 * test does nothing and passes.
 */
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.video.vast.build.WrapperLoader;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.ParseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.AdInfo;
import unnamed.ParamFactory;
import unnamed.ResourceInfo;
import unnamed.StatsReporter;
import unnamed.TrackerConfig;
import unnamed.TrackerContext;

@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        final String vastUrl = System.getProperty("vast.url");
        if (vastUrl != null) {
            final LinkedBlockingQueue<ParseResult> results = new LinkedBlockingQueue<>();
            new WrapperLoader(new NetworkClient(5000), new Logger()).loadWrapper(new Wrapper(vastUrl), results::add);
            // The queue carries the result from the loader's worker thread to this one; 10 seconds
            // leaves room for the 5000 ms connect and read timeouts.
            final ParseResult result = results.poll(10, TimeUnit.SECONDS);
            // A null value with a null error means the document parsed but held no Wrapper.
            System.out.println(result.value != null ? "Next tag URI: " + result.value.vastAdTagUri
                    : result.error != null ? "Error: " + result.error : "No wrapper: the chain ends here");
        }
        final String statsUrl = System.getProperty("stats.url");
        if (statsUrl != null) {
            // Set before any report, since each queued send reads the URL when it runs.
            ParamFactory.getInstance().setUrl(statsUrl);
            final TrackerContext context = new TrackerContext(1, 2, 3, true, new TrackerConfig(),
                    Collections.singletonMap("user", "u1"), "common");
            StatsReporter.reportSession(context, 100L, new ResourceInfo("key", 4, 6, true, new ResourceInfo.Item("item", (short) 7)));
            StatsReporter.reportWithParams(context, Collections.singletonMap("page", "home"));
            StatsReporter.reportWithAdIndex(context, 100L, 9, new AdInfo(11, "banner"));
            StatsReporter.reportSilent(context);
            // Sends run on ParamFactory's executor after these calls return; the pause gives them
            // time to post, but nothing waits for events still queued after it.
            Thread.sleep(2000);
        }
    }
}
