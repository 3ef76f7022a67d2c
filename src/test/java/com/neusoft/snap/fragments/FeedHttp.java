/*
 * Sends form-encoded POST requests to the test server over real HTTP and parses each reply as a
 * JSON object. signIn builds on call: it logs in through the "login" path and then hands the
 * returned token to the app's session manager. After that, the app's own requests go out as that
 * user.
 */
package com.neusoft.snap.fragments;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.config.ImUrls;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls to the running server stand-in: tests of another Robolectric sandbox (another
 * class loader) than the one that started it can't reach its memory, only its HTTP API.
 */
public final class FeedHttp {
    private FeedHttp() {
    }

    /** POSTs the form (name, value, ...) with the token (or none); the JSON answer. */
    public static JsonObject call(String path, String token, String... form) throws Exception {
        // The form holds name/value pairs at even and odd indexes. Only values are URL-encoded as
        // UTF-8, so ("name", "a b") gives "name=a+b". An empty form sends an empty body, and an
        // odd-length form throws on its last name.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        // The path is appended verbatim to the server URL, as "login" or "image/upload" are.
        HttpURLConnection c = (HttpURLConnection) new URL(ImUrls.getServerUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        // The body must be written before the reply is read. getInputStream throws an IOException
        // for an HTTP error status, so a refused call ends in an exception rather than a JSON
        // answer.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Signs the user in at the server and starts the app's session with the token; the token. */
    public static String signIn(String user) throws Exception {
        // Every user signs in with the fixed password "pw". The reply must carry a string "token"
        // field, or get(...) returns null and the call fails.
        String token = call("login", null, "username", user, "password", "pw").get("token").getAsString();
        ImSessionManager.getInstance().startSession(user, user, token);
        return token;
    }
}
