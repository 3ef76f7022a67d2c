/*
 * Event object that UIEventManager passes to handler methods: a type plus a map of named values
 * filled with putData. The typed getters never throw on missing or mistyped data: getString gives
 * null, getInt and getLong give 0, and getBoolean gives false unless the value is Boolean.TRUE.
 */
package com.neusoft.nmaf.im.ui.event;

import java.util.HashMap;
import java.util.Map;

/**
 * An event for the screens: a type and named data.
 */
public class UIEvent {
    private UIEventType type;
    private final Map<String, Object> data = new HashMap<>();

    public UIEvent() {
    }

    public UIEvent(UIEventType type) {
        this.type = type;
    }

    public UIEventType getType() {
        return type;
    }

    public void setType(UIEventType type) {
        this.type = type;
    }

    public void putData(String key, Object value) {
        data.put(key, value);
    }

    public Object getData(String key) {
        return data.get(key);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = data.get(key);
        // Any Number is accepted and narrowed with intValue, so a stored Long outside the int
        // range wraps around.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        // Only a stored Boolean true counts; the string "true" gives false.
        return Boolean.TRUE.equals(data.get(key));
    }
}
