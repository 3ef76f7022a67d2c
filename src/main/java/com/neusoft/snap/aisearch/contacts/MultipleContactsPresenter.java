/*
 * Drives the contact list. loadFromIntent reads msgId, creates the adapter, gives it to the view
 * and starts a fetch through NetworkContactsModel. The fetch callbacks toggle the loading state,
 * show errors or fill the adapter, and each returns early once the view is detached. A row tap
 * asks the server whether the contact may be shown before opening its detail screen. cancel
 * releases the adapter and aborts any fetch in flight.
 */
package com.neusoft.snap.aisearch.contacts;

import android.content.Intent;

import com.artnchina.wenyiyun.R;
import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.aisearch.AiSearchHelper;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.List;

public class MultipleContactsPresenter extends BasePresenter<MultipleContactsView> {
    private ContactsModel model;
    private ContactsAdapter adapter;
    private String msgId;
    /**
     * Handle of the latest fetch; it stays null when the device was offline, because the model
     * then returns null instead of a handle.
     */
    private RequestHandle request;
    public MultipleContactsPresenter() {
        model = new NetworkContactsModel();
    }

    @Override
    public void cancel() {
        if(adapter!=null){
            adapter.clearData();
            adapter = null;
        }
        if(request!=null){
            request.cancel(true);
        }
    }

    public void goBack(){
        getView().goBack();
    }

    public void loadFromIntent(Intent intent, boolean multiChat){
        msgId = intent.getStringExtra("msgId");
        adapter = new ContactsAdapter(getView().getHostActivity());
        getView().setAdapter(adapter);
        loadContacts(multiChat);
    }

    public void loadContacts(boolean multiChat){
        request = model.fetchContacts(msgId, multiChat, new ContactsModel.ContactsCallback() {
            @Override
            public void onStart() {
                if(!isViewAttached())
                    return;
                getView().displayLoading(false);
            }

            @Override
            public void onFinish() {
                if(!isViewAttached())
                    return;
                getView().hideLoadingState(false);
            }

            @Override
            public void onError(String errorMsg) {
                if(!isViewAttached())
                    return;
                getView().hideLoadingState(false);
                getView().showToast(errorMsg);
            }

            @Override
            public void onContactsLoaded(List<ContactsInfoVO> contactsList) {
                if(!isViewAttached())
                    return;
                getView().hideLoadingState(false);
                // An empty result never arrives here, because the model skips onContactsLoaded for
                // an empty list, so the adapter keeps whatever rows it had.
                adapter.replaceData(contactsList);
            }
        });
    }

    public void openContactDetail(int position){
        // position indexes the adapter's current data, the same list the tapped row was drawn
        // from.
        String contactId = adapter.getDataList().get(position).getUserId();
        Intent intent = new Intent(getView().getHostActivity(), ContactDetailInfoActivity.class);
        intent.putExtra("userId", contactId);
        getView().getHostActivity().startActivity(intent);
    }
    public void onContactClicked(final int position){
        ContactsInfoVO info = adapter.getDataList().get(position);
        // The server's answer gates the detail screen: false, including a missing or nonzero code,
        // shows the permission-denied toast, and a request failure shows the generic request
        // error.
        AiSearchHelper.fetchVisibleState(info.getUserId(), new AiSearchHelper.ResultCallback() {
            @Override
            public void onResult(boolean visible) {
                if(!isViewAttached())
                    return;
                if(visible){
                    openContactDetail(position);
                }else {
                    getView().showToast(getView().getHostActivity().getString(R.string.ai_contact_permission_denied));
                }
            }

            @Override
            public void onError() {
                if(!isViewAttached())
                    return;
                getView().showToast(ResourceUtils.getString(R.string.request_error));
            }
        });
    }

}
