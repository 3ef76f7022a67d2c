/*
 * The TreeMap copy sorts the parameters, so {b=2, a=1} under topic "t" gives "t&a=1&b=2". Null
 * params give the topic alone. Keys must not be null, since TreeMap cannot order a null key.
 */
package com.neusoft.nmaf.common;

import java.util.Map;
import java.util.TreeMap;

/**
 * The key of an IM request: its topic and its parameters in name order, so that the same request
 * always has the same key.
 */
public class RequestKeyUtils {

    public static String buildKey(String topic, Map<String, String> params) {
        StringBuilder key = new StringBuilder(topic);
        if (params != null) {
            for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
                key.append('&').append(param.getKey()).append('=').append(param.getValue());
            }
        }
        return key.toString();
    }
}
