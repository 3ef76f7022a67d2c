/*
 * Holds at most one websocket in static state. connect() opens it, onOpen marks it connected, and
 * closed() resets it and fails all pending requests. Incoming frames with topic "message" go to
 * ImMessageManager as messages, and frames with a key go to ImRequestManager as answers. send()
 * writes only while connected.
 */
package com.neusoft.nmaf.im;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.AsyncHttpClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The logged-in user's connection to the IM server, a websocket that carries requests, their
 * answers and the messages; and the app's HTTP client.
 */
public class ImConnection {
    /** The chat on screen, whose incoming messages count as read. */
    public static String currentTargetId = "";
    /**
     * Plain static fields, read and written without any lock.
     */
    public static String currentMessageType = "";

    private static final int CLOSED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private static final Gson GSON = new Gson();
    private static final AsyncHttpClient HTTP_CLIENT = new AsyncHttpClient();
    /**
     * The 30-second ping keeps the socket active and lets OkHttp notice a dead connection through
     * onFailure.
     */
    private static final OkHttpClient WEB_SOCKET_CLIENT = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS).build();

    /**
     * Volatile, so the unsynchronised checks in isConnected, isConnecting and send see the latest
     * value.
     */
    private static volatile int state = CLOSED;
    private static WebSocket webSocket;

    public static boolean isLoggedIn() {
        return ImSessionManager.getInstance().getCurrentUser() != null;
    }

    public static boolean isConnected() {
        return state == CONNECTED;
    }

    public static boolean isConnecting() {
        return state == CONNECTING;
    }

    public static AsyncHttpClient getHttpClient() {
        return HTTP_CLIENT;
    }

    /** Opens the connection of the logged-in user, unless it is open or opening. */
    public static synchronized void connect() {
        // Does nothing while connecting or connected, so repeated calls never open a second
        // socket.
        if (!isLoggedIn() || state != CLOSED) {
            return;
        }
        state = CONNECTING;
        UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.WebSocketStartConn));
        Request request = new Request.Builder()
                .url(ImUrls.getImUrl() + "?token=" + ImSessionManager.getInstance().getToken()).build();
        webSocket = WEB_SOCKET_CLIENT.newWebSocket(request, new Listener());
    }

    public static synchronized void disconnect() {
        if (webSocket != null) {
            // 1000 is the websocket close code for a normal closure.
            webSocket.close(1000, "logout");
        }
        // Resets state at once rather than waiting for onClosed. The later onClosed then no longer
        // matches webSocket and is ignored.
        closed(webSocket, "disconnected");
    }

    /** Sends one frame; false when the connection isn't open. */
    static boolean send(String frame) {
        // Copied to a local because another thread may set webSocket to null during the check.
        WebSocket socket = webSocket;
        return state == CONNECTED && socket != null && socket.send(frame);
    }

    private static synchronized void closed(WebSocket socket, String reason) {
        // Only the current socket's close counts. A late callback from an earlier socket leaves a
        // newer connection alone.
        if (socket == webSocket) {
            webSocket = null;
            state = CLOSED;
            ImRequestManager.getInstance().failAll(reason);
        }
    }

    private static class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            state = CONNECTED;
            UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.WebSocketConnSuccess));
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                // Frames that are not JSON or have no topic throw a RuntimeException, which the
                // catch below logs before the frame is dropped.
                JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
                if ("message".equals(frame.get("topic").getAsString())) {
                    ImMessageManager.getInstance().onReceived(
                            GSON.fromJson(frame.get("body"), ReceivedMessageBodyBean.class));
                } else if (frame.has("key")) {
                    ImRequestManager.getInstance().onResponse(frame);
                }
            } catch (RuntimeException e) {
                Log.e("ImConnection", "bad frame " + text, e);
            }
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            closed(socket, reason);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            // The throwable's message may be null; String.valueOf turns that into "null".
            closed(socket, String.valueOf(t.getMessage()));
        }
    }
}
