/*
 * One shared instance; every RequestParams it creates posts through its single executor thread, so
 * sends run one at a time in call order.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the statistics events; holds the stats server's URL and the thread that sends them.
 */
public final class ParamFactory {

    private static final ParamFactory INSTANCE = new ParamFactory();

    final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile so a URL set on a test or app thread is seen by the sender thread; it is read when
     * each queued send runs.
     */
    volatile String url;

    private ParamFactory() {
    }

    public static ParamFactory getInstance() {
        return INSTANCE;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams create(String name) {
        return new RequestParams(this, name);
    }
}
