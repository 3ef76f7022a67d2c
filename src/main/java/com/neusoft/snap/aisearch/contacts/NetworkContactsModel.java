/*
 * Loads the contacts of a message with a POST carrying msgId, sent to the multi-chat or the
 * ordinary contacts URL. A successful reply is parsed from its data array into ContactsInfoVO
 * objects and delivered. No network, a nonzero code, a parse error or a failed request each
 * produce onError with a localized message.
 */
package com.neusoft.snap.aisearch.contacts;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.common.NavigationUtils;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.NetworkUtil;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkContactsModel implements ContactsModel {

    @Override
    public RequestHandle fetchContacts(final String msgId, boolean multiChat, final ContactsModel.ContactsCallback callback) {
        RequestHandle request = null;
        // No network is detected before sending: onError fires at once, onStart and onFinish never
        // do, and null is returned as the handle.
        if(!NetworkUtil.isNetworkAvailable()) {
            callback.onError(ResourceUtils.getString(R.string.network_error));
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("msgId",msgId);
        String url = multiChat ? ImUrls.getMultiChatContactsUrl():ImUrls.getContactsUrl();
        request = FeedRequest.post(url,params,new JsonResponseHandler() {
            @Override
            public void onStart() {
                callback.onStart();
            }
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // A missing code defaults to 0 here and counts as success, unlike AiSearchHelper,
                // where it defaults to -1 and counts as a refusal.
                int code = JsonUtils.getInt(response, "code", 0);
                if (code != 0) {
                   callback.onError(ResourceUtils.getString(R.string.request_error));
                    return;
                }
                try {
                    List<ContactsInfoVO> multiContactsInfoList = new ArrayList<ContactsInfoVO>();
                    // A missing data array, or a missing userId or name in any element, throws
                    // JSONException, so one bad entry turns the whole reply into onError; pos and
                    // dept go through JsonUtils.getString instead.
                    JSONArray contactJSONArr = response.getJSONArray("data");
                    int length = contactJSONArr.length();
                    for (int i = 0; i < length; i++) {
                        ContactsInfoVO multiContactsInfo = new ContactsInfoVO();
                        JSONObject contactJSONObj = (JSONObject) contactJSONArr.get(i);
                        multiContactsInfo.setUserId(contactJSONObj.getString("userId"));
                        String userName = contactJSONObj.getString("name");
                        multiContactsInfo.setUserName(userName);
                        multiContactsInfo.setPos(JsonUtils.getString(contactJSONObj, "pos"));
                        multiContactsInfo.setDeptInfos(JsonUtils.getString(contactJSONObj, "dept"));
                        String sortLetters = NavigationUtils.getSortLetters(userName);
                        multiContactsInfo.setSortLetters(sortLetters);
                        multiContactsInfoList.add(multiContactsInfo);
                    }
                    // An empty data array delivers nothing: neither onContactsLoaded nor onError
                    // is called, so the caller only gets its start and finish callbacks.
                    if (multiContactsInfoList.size() > 0)
                        callback.onContactsLoaded(multiContactsInfoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(ResourceUtils.getString(R.string.request_error));
                }
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onError(ResourceUtils.getString(R.string.request_error));
            }
        });
        return request;
    }
}
