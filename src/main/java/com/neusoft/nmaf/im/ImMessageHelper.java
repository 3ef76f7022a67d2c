/*
 * The single instance builds a "link" message by serialising the title, description, image and URL
 * as a JSON object. It makes the message through MessageManager with no chat set, so the caller
 * must address the message before sending.
 */
package com.neusoft.nmaf.im;

import com.google.gson.JsonObject;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

/**
 * Builds messages of the special kinds, to be sent or forwarded to a chat.
 */
public class ImMessageHelper {
    private static final ImMessageHelper INSTANCE = new ImMessageHelper();

    public static ImMessageHelper getInstance() {
        return INSTANCE;
    }

    /** A link message (content type "link"); its text is the link as JSON. The chat is set when it is sent. */
    public ReceivedMessageBodyBean createLinkMessageBody(String title, String description, String imageUrl, String url) {
        JsonObject link = new JsonObject();
        link.addProperty("title", title);
        link.addProperty("description", description);
        link.addProperty("imageUrl", imageUrl);
        link.addProperty("url", url);
        // Target id, name and type are all null here; only the message text is filled.
        ReceivedMessageBodyBean message = MessageManager.getInstance().createMessage(null, null, null, link.toString());
        message.getMessage().setType("link");
        return message;
    }
}
