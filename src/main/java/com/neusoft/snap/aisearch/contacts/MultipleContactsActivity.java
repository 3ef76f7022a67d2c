/*
 * Screen that lists the contacts tied to one message, acting as the view for
 * MultipleContactsPresenter. onCreate finds views and sets listeners first, then hands the intent
 * to the presenter, which attaches the adapter and starts loading. Taps on the back button and on
 * rows are forwarded to the presenter, which calls back through the MultipleContactsView methods.
 */
package com.neusoft.snap.aisearch.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.utils.ToastUtil;

//多个联系人选择界面
public class MultipleContactsActivity extends SnapBaseMvpActivity implements MultipleContactsView {
    private SnapTitleBar titleBar;
    private ListView mListView;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_multiple_contacts);
        initView();
        initListener();
        // Has to run last: the presenter calls setAdapter on mListView, which initView must
        // already have found.
        loadIntentData(savedInstanceState);
    }

    public void loadIntentData(Bundle savedInstanceState){
        Intent intent = getIntent();
        // The title extra does double duty: it sets the title and is passed as multiChat, which
        // selects the multi-chat contacts URL in NetworkContactsModel.
        boolean hasTitle = intent.hasExtra("MULTI_CONTACT_TITLE");
        if(hasTitle)
            titleBar.setTitle(intent.getStringExtra("MULTI_CONTACT_TITLE"));
        ((MultipleContactsPresenter) presenter).loadFromIntent(getIntent(),hasTitle);
    }

    public void initView(){
        titleBar = findViewById(R.id.ai_multiple_contacts_title_bar);
        mListView = findViewById(R.id.ai_multiple_contacts_listView);
    }

    public void initListener(){
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MultipleContactsPresenter) MultipleContactsActivity.this.presenter).goBack();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MultipleContactsPresenter) MultipleContactsActivity.this.presenter).onContactClicked(position);
            }
        });
    }

    public MultipleContactsPresenter newPresenter() {
        return new MultipleContactsPresenter();
    }

//View
    @Override
    public void goBack() {
        back();
    }

    @Override
    public void showToast(String msg) {
        // Uses the application context, which outlives this activity, so the toast can be shown
        // from a late callback.
        ToastUtil.show(SnapApplication.context,msg);
    }

    @Override
    public void setAdapter(ContactsAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * The boolean is not read; both loading methods just show or hide the base activity's loading
     * indicator.
     */
    @Override
    public void displayLoading(boolean is) {
        showLoading();
    }

    @Override
    public void hideLoadingState(boolean is) {
        hideLoading();
    }
}
