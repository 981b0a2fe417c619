/*
 * Gathers a name, an optional code and subCode, and a map of params. send then builds the JSON
 * body and posts it to the factory's URL, read at that moment. send returns at once and gives the
 * caller no outcome.
 */
package unnamed;

import com.chevlan.android.ab.LogUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event, posted to the stats server as JSON off the caller's thread; a failure is logged.
 */
public class RequestParams {

    private final ParamFactory factory;
    private final String name;
    /**
     * put with a key already present replaces the earlier value.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    /**
     * Integer, so an unset code stays null; JSONObject.put with a null value leaves the key out of
     * the body.
     */
    private Integer code;
    private Integer subCode;

    RequestParams(ParamFactory factory, String name) {
        this.factory = factory;
        this.name = name;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setSubCode(Integer subCode) {
        this.subCode = subCode;
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public void putAll(Map<String, Object> map) {
        params.putAll(map);
    }

    public Map<String, Object> getParams() {
        // Returns the live map, not a copy; changes made through it reach any send not yet built.
        return params;
    }

    public void send() {
        // The body is built here on the executor thread, not at the send call.
        factory.executor.execute(() -> {
            try {
                final byte[] body = new JSONObject().put("name", name).put("code", code).put("subCode", subCode)
                        .put("params", new JSONObject(params)).toString().getBytes(StandardCharsets.UTF_8);
                // A null or malformed url throws here and lands in the catch, so the event is only
                // logged.
                final HttpURLConnection connection = (HttpURLConnection) new URL(factory.url).openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                // Waits for the server's answer before the status is checked; e.g. 500 gives 500 /
                // 100 = 5, not 2, so it throws.
                final int status = connection.getResponseCode();
                connection.disconnect();
                if (status / 100 != 2) {
                    throw new IOException("HTTP " + status);
                }
            } catch (Exception e) {
                // Every failure, from building the JSON to a non-2xx status, ends here; nothing is
                // retried. With an empty name the line reads Failed to send : java.io.IOException:
                // HTTP 500.
                LogUtils.log("RequestParams", "Failed to send " + name + ": " + e);
            }
        });
    }
}
