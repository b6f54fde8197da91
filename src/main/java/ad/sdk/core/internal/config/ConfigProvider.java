/*
 * Key-value store of app settings, reached through the Holder singleton, whose class is loaded on
 * first use. getValue checks the stored object's type, so a missing key and a value of another
 * type both give null.
 */
package ad.sdk.core.internal.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用配置项，按键取值，没有或类型不符时为null
 */
public class ConfigProvider {

    private final Map<String, Object> values = new HashMap<>();

    public static class Holder {
        public static final ConfigProvider INSTANCE = new ConfigProvider();
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public <T> T getValue(String key, Class<T> type) {
        Object value = values.get(key);
        // For example, a stored Integer read with String.class yields null rather than throwing
        // ClassCastException.
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
