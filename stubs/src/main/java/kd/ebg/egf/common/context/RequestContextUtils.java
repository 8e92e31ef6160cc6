/*
 * Plain stand-in for the host platform: the current request context. It holds the host settings
 * (bank login values and bank property values in one key=value map) and the running params of
 * the request.
 */
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class RequestContextUtils {
    private static final ThreadLocal<Map<String, String>> settings = ThreadLocal.withInitial(HashMap::new);
    private static final ThreadLocal<Map<String, String>> runningParams = ThreadLocal.withInitial(HashMap::new);

    /**
     * Starts a fresh context for the current thread from the given settings.
     */
    public static void newContext(Map<String, String> values) {
        settings.set(new HashMap<>(values));
        runningParams.set(new HashMap<>());
    }

    public static String getBankParameterValue(String key) {
        return settings.get().get(key);
    }

    public static String getCharset() {
        return settings.get().getOrDefault("charset", "UTF-8");
    }

    public static String getRunningParam(String key) {
        return runningParams.get().get(key);
    }

    public static void setRunningParam(String key, String value) {
        runningParams.get().put(key, value);
    }
}
