package com.neusoft.snap.utils;

import com.google.gson.Gson;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

/**
 * A message as the JSON the local store keeps.
 */
public class MessageJsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(ReceivedMessageBodyBean message) {
        return GSON.toJson(message);
    }
}
