/*
 * Holds the parsed answer to a feed-list request. Call parseJson first; until then both getters
 * return null.
 */
package com.neusoft.snap.reponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.snap.vo.FeedListVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The server's answer to a feed list request: {result, feedList:[post...]}.
 */
public class FeedListReponse {
    private String result;
    private ArrayList<FeedListVO> feedList;

    public void parseJson(JSONObject json) {
        // A missing "result" gives null instead of an empty string, because of the null fallback.
        result = json.optString("result", null);
        JSONArray list = json.optJSONArray("feedList");
        // A missing or non-array "feedList" leaves the list null, not empty, so callers must check
        // for null.
        feedList = list == null ? null
                : new Gson().<ArrayList<FeedListVO>>fromJson(list.toString(), new TypeToken<ArrayList<FeedListVO>>() { }.getType());
    }

    public String getResult() {
        return result;
    }

    public ArrayList<FeedListVO> getFeedList() {
        return feedList;
    }
}
