/*
 * Builds analytics requests from a tracker context and sends them, keeping no state between calls.
 * Each public method gets a named request from createParams and sets the context's code and
 * sub-code. It then puts counts, times and item or ad fields under decoded keys and ends with
 * send. Most methods also call appendCommonParams and logParams just before sending, so what is
 * logged includes those entries. resolveStyleCategory reduces the context's style state to one
 * label, which the basic and map-based reports include.
 */
package unnamed;

import android.text.TextUtils;

import com.chevlan.android.ab.LogUtils;
import com.chevlan.droid.mone.StringDecoder;
import com.chevlan.droid.style.Style;

import java.util.Map;
import java.util.Set;

public class StatsReporter {

    /**
     * Reads context.getConfig().counts and resource.getItem() with no null checks, so the context,
     * its config, the resource and its item must all be present. The marked flag is sent as 1 when
     * true and 2 when false, never 0. For example, an unmarked resource yields 2. The source id is
     * boxed as a Short, keeping its 16-bit type in the request.
     */
    public static void reportSession(TrackerContext context, long time, ResourceInfo resource) {
        RequestParams params = createParams(StringDecoder.decode(""));
        params.setCode(Integer.valueOf(context.getCode()));
        params.setSubCode(Integer.valueOf(context.getSubCode()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getType()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.total));
        params.put(StringDecoder.decode(""), resource.getKey());
        params.put(StringDecoder.decode(""), Long.valueOf(time));
        params.put(StringDecoder.decode(""), Integer.valueOf(resource.getPosition()));
        params.put(StringDecoder.decode(""), Integer.valueOf(resource.getCategory()));
        params.put(StringDecoder.decode(""), resource.getItem().getName());
        params.put(StringDecoder.decode(""), Integer.valueOf(resource.isMarked() ? 1 : 2));
        params.put(StringDecoder.decode(""), Short.valueOf(resource.getItem().getSourceId()));
        appendCommonParams(context, params);
        logParams(params);
        params.send();
    }

    /**
     * Puts the same fields as reportSession in a different order: category comes right after the
     * type, and the source id comes before the marked flag. Any consumer that depends on insertion
     * order will see these two reports differently.
     */
    public static void reportSessionCompact(TrackerContext context, long time, ResourceInfo resource) {
        RequestParams params = createParams(StringDecoder.decode(""));
        params.setCode(Integer.valueOf(context.getCode()));
        params.setSubCode(Integer.valueOf(context.getSubCode()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getType()));
        params.put(StringDecoder.decode(""), Integer.valueOf(resource.getCategory()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.total));
        params.put(StringDecoder.decode(""), resource.getKey());
        params.put(StringDecoder.decode(""), Long.valueOf(time));
        params.put(StringDecoder.decode(""), Integer.valueOf(resource.getPosition()));
        params.put(StringDecoder.decode(""), resource.getItem().getName());
        params.put(StringDecoder.decode(""), Short.valueOf(resource.getItem().getSourceId()));
        params.put(StringDecoder.decode(""), Integer.valueOf(resource.isMarked() ? 1 : 2));
        appendCommonParams(context, params);
        logParams(params);
        params.send();
    }

    /**
     * Every report obtains its request through this one call to the ParamFactory singleton.
     * Changing how requests are named or created here affects all report methods at once.
     */
    private static RequestParams createParams(String name) {
        return ParamFactory.getInstance().create(name);
    }

    /**
     * Puts the style label, the active flag (1 when active, 2 otherwise), the type and both
     * counts. It then merges the caller's map after them. With a null map only these fixed fields
     * are sent. appendCommonParams is not called, so the context's extras and extra value reach
     * the request only if the caller puts them in the map.
     */
    public static void reportWithParams(TrackerContext context, Map<String, Object> map) {
        RequestParams params = createParams(StringDecoder.decode(""));
        params.setCode(Integer.valueOf(context.getCode()));
        params.setSubCode(Integer.valueOf(context.getSubCode()));
        params.put(StringDecoder.decode(""), resolveStyleCategory(context));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.isActive() ? 1 : 2));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getType()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.current));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.total));
        if (map != null) {
            params.putAll(map);
        }
        logParams(params);
        params.send();
    }

    /**
     * Has the same body as reportWithParams. A change to one should be checked against the other
     * so both keep sending the same fields.
     */
    public static void reportWithMap(TrackerContext context, Map<String, Object> map) {
        RequestParams params = createParams(StringDecoder.decode(""));
        params.setCode(Integer.valueOf(context.getCode()));
        params.setSubCode(Integer.valueOf(context.getSubCode()));
        params.put(StringDecoder.decode(""), resolveStyleCategory(context));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.isActive() ? 1 : 2));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getType()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.current));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.total));
        if (map != null) {
            params.putAll(map);
        }
        logParams(params);
        params.send();
    }

    /**
     * Sends the same fixed fields as the map-based reports without taking a caller map, and adds
     * the context's extras and extra value through appendCommonParams.
     */
    public static void reportBasic(TrackerContext context) {
        RequestParams params = createParams(StringDecoder.decode(""));
        params.setCode(Integer.valueOf(context.getCode()));
        params.setSubCode(Integer.valueOf(context.getSubCode()));
        params.put(StringDecoder.decode(""), resolveStyleCategory(context));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.isActive() ? 1 : 2));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getType()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.current));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.total));
        appendCommonParams(context, params);
        logParams(params);
        params.send();
    }

    /**
     * The ad is dereferenced with no null check, so callers must pass one. Its id and value are
     * put alongside the event time and both counts.
     */
    public static void reportWithAd(TrackerContext context, long time, AdInfo ad) {
        RequestParams params = createParams(StringDecoder.decode(""));
        params.setCode(Integer.valueOf(context.getCode()));
        params.setSubCode(Integer.valueOf(context.getSubCode()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getType()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.current));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.total));
        params.put(StringDecoder.decode(""), Integer.valueOf(ad.getId()));
        params.put(StringDecoder.decode(""), ad.getValue());
        params.put(StringDecoder.decode(""), Long.valueOf(time));
        appendCommonParams(context, params);
        logParams(params);
        params.send();
    }

    /**
     * Picks one label in priority order: primary, then secondary, then tertiary, then a default.
     * Styles with empty or null names are skipped. An empty set matches nothing and yields the
     * default label. For example, a set whose names match only the secondary and tertiary tokens
     * returns the secondary label.
     */
    private static String resolveStyleCategory(TrackerContext context) {
        Set<Style> styles = context.getConfig().styleState.styles;
        if (styles != null) {
            boolean foundSecondary = false;
            boolean foundTertiary = false;
            boolean foundPrimary = false;
            for (Style style : styles) {
                String name = style.getName();
                if (!TextUtils.isEmpty(name)) {
                    // A primary match decides the result on its own, so the loop stops here. Flags
                    // set by earlier styles no longer matter because primary outranks them.
                    if (name.contains(StringDecoder.decode(""))) {
                        foundPrimary = true;
                        break;
                    }
                    // Secondary and tertiary are only recorded and do not stop the scan, because a
                    // later style could still match primary.
                    if (name.contains(StringDecoder.decode(""))) {
                        foundSecondary = true;
                    }
                    // Either of two tokens counts as a tertiary match.
                    if (name.contains(StringDecoder.decode("")) || name.contains(StringDecoder.decode(""))) {
                        foundTertiary = true;
                    }
                }
            }
            // The nested ternary applies the priority, so a secondary match wins even when a
            // tertiary one was also found.
            return foundPrimary ? StringDecoder.decode("") : foundSecondary ? StringDecoder.decode("") : foundTertiary ? StringDecoder.decode("") : StringDecoder.decode("");
        }
        // When the style set is null, the precomputed flags in styleState are used in the same
        // priority order instead of scanning names.
        return context.getConfig().styleState.hasPrimaryStyle ? StringDecoder.decode("") : context.getConfig().styleState.hasSecondaryStyle ? StringDecoder.decode("") : context.getConfig().styleState.hasTertiaryStyle ? StringDecoder.decode("") : StringDecoder.decode("");
    }

    /**
     * Builds the same fields in the same order as reportResource, with category after type and the
     * source id before the marked flag (1 when marked, 2 otherwise).
     */
    public static void reportResourceAlt(TrackerContext context, long time, ResourceInfo resource) {
        RequestParams params = createParams(StringDecoder.decode(""));
        params.setCode(Integer.valueOf(context.getCode()));
        params.setSubCode(Integer.valueOf(context.getSubCode()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getType()));
        params.put(StringDecoder.decode(""), Integer.valueOf(resource.getCategory()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.total));
        params.put(StringDecoder.decode(""), resource.getKey());
        params.put(StringDecoder.decode(""), Long.valueOf(time));
        params.put(StringDecoder.decode(""), Integer.valueOf(resource.getPosition()));
        params.put(StringDecoder.decode(""), resource.getItem().getName());
        params.put(StringDecoder.decode(""), Short.valueOf(resource.getItem().getSourceId()));
        params.put(StringDecoder.decode(""), Integer.valueOf(resource.isMarked() ? 1 : 2));
        appendCommonParams(context, params);
        logParams(params);
        params.send();
    }

    /**
     * Puts only the type and both counts plus the common entries, and sends without calling
     * logParams, so nothing from this report reaches the log.
     */
    public static void reportSilent(TrackerContext context) {
        RequestParams params = createParams(StringDecoder.decode(""));
        params.setCode(Integer.valueOf(context.getCode()));
        params.setSubCode(Integer.valueOf(context.getSubCode()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getType()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.current));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.total));
        appendCommonParams(context, params);
        params.send();
    }

    /**
     * The caller's index is the first field put, ahead of the type and time. Like reportSilent,
     * this report is sent without logging.
     */
    public static void reportWithAdIndex(TrackerContext context, long time, int index, AdInfo ad) {
        RequestParams params = createParams(StringDecoder.decode(""));
        params.setCode(Integer.valueOf(context.getCode()));
        params.setSubCode(Integer.valueOf(context.getSubCode()));
        params.put(StringDecoder.decode(""), Integer.valueOf(index));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getType()));
        params.put(StringDecoder.decode(""), Long.valueOf(time));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.current));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.total));
        // A null ad is accepted. In that case the request carries only the context fields and the
        // index.
        if (ad != null) {
            params.setCode(Integer.valueOf(index));
            params.put(StringDecoder.decode(""), Integer.valueOf(ad.getId()));
            params.put(StringDecoder.decode(""), ad.getValue());
        }
        appendCommonParams(context, params);
        params.send();
    }

    /**
     * The resource and its item must be non-null. The marked flag is encoded as 1 when true and 2
     * when false, and the time is put as a Long.
     */
    public static void reportResource(TrackerContext context, long time, ResourceInfo resource) {
        RequestParams params = createParams(StringDecoder.decode(""));
        params.setCode(Integer.valueOf(context.getCode()));
        params.setSubCode(Integer.valueOf(context.getSubCode()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getType()));
        params.put(StringDecoder.decode(""), Integer.valueOf(resource.getCategory()));
        params.put(StringDecoder.decode(""), Integer.valueOf(context.getConfig().counts.total));
        params.put(StringDecoder.decode(""), resource.getKey());
        params.put(StringDecoder.decode(""), Long.valueOf(time));
        params.put(StringDecoder.decode(""), Integer.valueOf(resource.getPosition()));
        params.put(StringDecoder.decode(""), resource.getItem().getName());
        params.put(StringDecoder.decode(""), Short.valueOf(resource.getItem().getSourceId()));
        params.put(StringDecoder.decode(""), Integer.valueOf(resource.isMarked() ? 1 : 2));
        appendCommonParams(context, params);
        logParams(params);
        params.send();
    }

    // Adds the context's extra entries and its common value to the request.
    private static void appendCommonParams(TrackerContext context, RequestParams params) {
        // A null extras map is skipped rather than merged, so contexts without extras still send
        // normally.
        Map<String, Object> map = context.getExtras();
        if (map != null) {
            params.putAll(map);
        }
        // The extra value is put after the extras map, so it is added even when the context has no
        // extras.
        params.put(StringDecoder.decode(""), context.getExtraValue());
    }

    // Logs the collected request parameters.
    private static void logParams(RequestParams requestParams) {
        // Logs the map's toString as it stands at this call, so callers run this after every put
        // and before send for the log to show the full request.
        LogUtils.log(StringDecoder.decode(""), requestParams.getParams().toString());
    }
}
