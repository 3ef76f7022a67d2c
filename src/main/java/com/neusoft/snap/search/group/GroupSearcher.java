/*
 * Runs one group search request through FeedRequest. It sends the query text and page number and
 * builds TalkGroupVO objects from the response's "groups" array. Every outcome goes to exactly one
 * of the two GroupSearchCallback methods.
 */
package com.neusoft.snap.search.group;

import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.vo.TalkGroupVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the server's chat groups by name, a page at a time (from 1).
 */
public class GroupSearcher {

    public void search(int page, String words, final GroupSearchContract.GroupSearchCallback callback) {
        RequestParams params = new RequestParams();
        params.put("q", words);
        // The page is sent as text; it is the caller's page number as given.
        params.put("page", String.valueOf(page));
        FeedRequest.get(ImUrls.getSearchGroupUrl(), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // The response is checked on "code", not on "result" as the disk responses are;
                // anything other than "0" is reported with the server's "msg".
                if (!"0".equals(response.optString("code"))) {
                    callback.onSearchFailed(response.optString("msg"));
                    return;
                }
                List<TalkGroupVO> groups = new ArrayList<>();
                JSONArray array = response.optJSONArray("groups");
                // A missing "groups" array is not treated as an error; the loop is skipped and an
                // empty list is returned.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject group = array.optJSONObject(i);
                    // A missing "memberCount" becomes 0 and missing strings become empty, through
                    // the opt readers.
                    groups.add(new TalkGroupVO(group.optString("id"), group.optString("name"), group.optInt("memberCount")));
                }
                callback.onGroupsLoaded(groups);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On a transport error, the raw response body is passed on as the error text, and
                // it may be null.
                callback.onSearchFailed(content);
            }
        });
    }
}
