/*
 * Runs the IM client against a local test server with two users. li signs in through the app's
 * session manager and ImConnection, while wang logs in over HTTP and talks on a raw WebSocket.
 * Setup logs both in for tokens, starts li's session before connecting, opens wang's socket and
 * waits for li's connection; teardown closes both. The tests check that wang's message reaches li
 * as a UIEvent and in the database, that li's message reaches wang, that a history request is
 * answered under its key, and that a request on a closed connection fails.
 */
package com.neusoft.nmaf.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.nmaf.common.RequestKeyUtils;
import com.neusoft.nmaf.im.beans.ImResponseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.vo.RecentChatVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.SnapServer;

/** The app's user "li" and another user, "wang", who uses the server directly. */
@RunWith(SnapTestRunner.class)
public class ImConnectionTest {
    /**
     * Filled by the Receiver through UIEventManager and read by the test after waiting.
     */
    private final List<UIEvent> received = new ArrayList<>();
    /**
     * Written from the WebSocket's listener thread while the test thread streams over it, hence a
     * copy-on-write list.
     */
    private final List<String> wangFrames = new CopyOnWriteArrayList<>();
    private WebSocket wang;

    /**
     * UIEventManager finds handlers by the UIEventHandler annotation on public methods, so this
     * class and method are public.
     */
    public static class Receiver {
        final List<UIEvent> events;

        Receiver(List<UIEvent> events) {
            this.events = events;
        }

        @UIEventHandler(UIEventType.ReceivedSingleMsg)
        public void onSingleMessage(UIEvent event) {
            events.add(event);
        }
    }

    @Before
    public void connectBoth() throws Exception {
        SnapServer.start();
        HttpClient http = HttpClient.newHttpClient();
        JsonObject li = login(http, "li");
        // The session, with li's token, must exist before connect, which uses it.
        ImSessionManager.getInstance().startSession("li", "李", li.get("token").getAsString());
        ImConnection.connect();
        String wangToken = login(http, "wang").get("token").getAsString();
        // The socket server listens on a different port from the HTTP login and takes the token as
        // a query parameter.
        wang = http.newWebSocketBuilder().buildAsync(URI.create("ws://127.0.0.1:18081/?token=" + wangToken),
                new WebSocket.Listener() {
                    @Override
                    public CompletionStage<?> onText(WebSocket socket, CharSequence data, boolean last) {
                        wangFrames.add(data.toString());
                        // A java.net.http WebSocket delivers only as many messages as requested,
                        // so each frame asks for the next.
                        socket.request(1);
                        // Returning null tells the WebSocket the data may be reused at once; it
                        // has already been copied to a string.
                        return null;
                    }
                }).join();
        TestSupport.waitFor("li's connection", ImConnection::isConnected);
    }

    @After
    public void close() {
        // Both connections close so the next test starts from a fresh login.
        ImConnection.disconnect();
        wang.abort();
    }

    private static JsonObject login(HttpClient http, String user) throws Exception {
        // Posts the user name form-encoded and parses the JSON reply; callers take its token
        // field.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:18080/login"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("username=" + URLEncoder.encode(user, StandardCharsets.UTF_8) + "&password=x"))
                .build();
        return JsonParser.parseString(http.send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    @Test
    public void messageFromAnotherUserArrivesAsUIEventAndIsStored() {
        Receiver receiver = new Receiver(received);
        UIEventManager.getInstance().register(receiver);
        // A user-to-user text message addressed to li, sent as one final frame.
        wang.sendText("{\"topic\":\"message\",\"body\":{\"type\":\"user\",\"recipient\":\"li\",\"recipientName\":\"李\","
                + "\"message\":{\"type\":\"text\",\"msg\":\"晚上开会\"}}}", true).join();
        TestSupport.waitFor("the message event", () -> !received.isEmpty());
        // Unregistered once the event is in, so the receiver does not outlive the test.
        UIEventManager.getInstance().unregister(receiver);

        UIEvent event = received.get(0);
        assertEquals("wang", event.getData("targetUserId"));
        assertEquals("user", event.getData("message_type"));
        // A message over the live connection is expected to have unpushMsg false.
        assertFalse(event.getBoolean("unpushMsg"));
        ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) event.getData("message");
        assertEquals("晚上开会", message.getMessage().getMsg());

        SnapDBManager db = SnapDBManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, db.queryMessages("wang", "user", 0).size());
        RecentChatVO chat = db.queryRecentChats().get(0);
        assertEquals("wang", chat.getTargetId());
        // The stored conversation is keyed by the sender and has one unread message.
        assertEquals(1, chat.getUnreadCount());
    }

    @Test
    public void historyRequestIsAnsweredUnderItsKeyAndSentMessageReachesTheOtherUser() {
        MessageManager.getInstance().sendMessage(MessageManager.getInstance().createMessage("wang", "王", "user", "收到"));
        // wang sees li's message as a frame of topic message that contains its text.
        TestSupport.waitFor("wang's message", () -> wangFrames.stream().anyMatch(f -> f.contains("收到") && f.contains("\"topic\":\"message\"")));

        final Map<String, String> params = new HashMap<>();
        params.put("id", "wang");
        params.put("cursor", "now");
        final List<ImResponseBean> answers = new ArrayList<>();
        // The key is built from the topic and the same parameters, and the callback returns it so
        // the answer can be matched.
        final String key = RequestKeyUtils.buildKey(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), params);
        ImRequestManager.getInstance().sendRequest(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), params,
                new ImRequestCallback() {
                    @Override
                    public String getRequestKey() {
                        return key;
                    }

                    @Override
                    public void onSuccess(ImResponseBean bean) {
                        answers.add(bean);
                    }

                    @Override
                    public void onFailure(String err) {
                    }
                });
        TestSupport.waitFor("the history", () -> !answers.isEmpty());
        assertEquals(key, answers.get(0).getKey());
        List<ReceivedMessageBodyBean> datas = answers.get(0).getBody().getDatas();
        assertEquals("收到", datas.get(datas.size() - 1).getMessage().getMsg());
        // The last history entry is the message just sent, with li as sender.
        assertEquals("li", datas.get(datas.size() - 1).getSender());
    }

    @Test
    public void requestFailsWhenTheConnectionIsClosed() {
        // Disconnected here, although close runs disconnect again after the test.
        ImConnection.disconnect();
        assertFalse(ImConnection.isConnected());
        final List<String> failures = new ArrayList<>();
        // Parameters may be a list instead of a map.
        ImRequestManager.getInstance().sendRequest(Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr(),
                java.util.Collections.singletonList("g1"), new ImRequestCallback() {
                    @Override
                    public String getRequestKey() {
                        return Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr() + "g1";
                    }

                    @Override
                    public void onSuccess(ImResponseBean bean) {
                    }

                    @Override
                    public void onFailure(String err) {
                        failures.add(err);
                    }
                });
        TestSupport.waitFor("the failure", () -> !failures.isEmpty());
        // A failed request on a closed connection leaves the logged-in state set; disconnect does
        // not log out.
        assertTrue(ImConnection.isLoggedIn());
    }
}
