/*
 * Immutable bundle for the stats reports: three int fields, an active flag, a TrackerConfig, and
 * an extras map with one extra value.
 */
package unnamed;

import java.util.Map;

public class TrackerContext {

    private final int code;
    private final int subCode;
    private final int type;
    private final boolean active;
    private final TrackerConfig config;
    private final Map<String, Object> extras;
    private final Object extraValue;

    public TrackerContext(int code, int subCode, int type, boolean active, TrackerConfig config,
                          Map<String, Object> extras, Object extraValue) {
        this.code = code;
        this.subCode = subCode;
        this.type = type;
        this.active = active;
        // Kept by reference, so later writes to the config's public fields show through getConfig.
        this.config = config;
        // Kept as given, not copied; an unmodifiable map such as Collections.singletonMap stays
        // unmodifiable.
        this.extras = extras;
        this.extraValue = extraValue;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public int getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public TrackerConfig getConfig() {
        return config;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public Object getExtraValue() {
        return extraValue;
    }
}
