/*
 * A launcher with three tabs. onCreate connects the IM when a login is stored, fetches the config,
 * wires the tab views and opens the home tab. selectTab refuses the chats and feeds tabs without a
 * login and starts the login screen instead. Otherwise it marks the tab selected and hides every
 * fragment made so far. It then shows the chosen tab's fragment, creating and adding it the first
 * time, so each tab keeps its state while hidden.
 */
package com.neusoft.snap.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.fragments.ArtsHomeFragment;
import com.neusoft.snap.fragments.FeedListFragment;
import com.neusoft.snap.fragments.RecentChatListFragment;

/**
 * The launcher: a tab bar for the home, chats and feeds tabs over the selected tab's fragment, each
 * added once and then shown or hidden. Without a session the home tab shows the guest home; the
 * chats and feeds tabs open the login screen, which comes back here once signed in.
 */
public class MainTabActivity extends NmafFragmentActivity {

    /**
     * These values index both the tab views and the fragments, in the order of the tab ids in
     * onCreate.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_CHATS = 1;
    public static final int TAB_FEEDS = 2;

    /** The unread-message count on the chats tab. */
    public static TextView unreadCountView;

    private final View[] tabs = new View[3];
    private final Fragment[] fragments = new Fragment[3];
    /**
     * -1 until the first selectTab, so getCurrentTab reports no tab before then.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects only with a stored login; a guest stays unconnected until LoginActivity
        // connects.
        if (ImConnection.isLoggedIn()) {
            ImConnection.connect();
        }
        ImSessionManager.getInstance().fetchConfigInfo();
        setContentView(R.layout.activity_main_tab);
        unreadCountView = findViewById(R.id.unread_count);
        int[] ids = {R.id.tab_home, R.id.tab_chats, R.id.tab_feeds};
        for (int i = 0; i < ids.length; i++) {
            // A copy for the lambda, so each click listener opens its own tab.
            final int index = i;
            tabs[i] = findViewById(ids[i]);
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(TAB_HOME);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void selectTab(int index) {
        // A guest's tap opens login and leaves the selection and fragments as they were.
        if (index != TAB_HOME && !ImConnection.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        currentTab = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every existing fragment is hidden first, so exactly one tab is visible after the commit.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Created on the first visit only; later visits show the same instance.
        if (fragments[index] == null) {
            fragments[index] = createTabFragment(index);
            transaction.add(R.id.tab_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // Allows a switch after the state has been saved, for example while another screen is in
        // front, without throwing; such a switch may not be restored later.
        transaction.commitAllowingStateLoss();
    }

    /** The fragment of a tab. */
    private Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_HOME:
                return new ArtsHomeFragment();
            case TAB_CHATS:
                return new RecentChatListFragment();
            case TAB_FEEDS:
                return new FeedListFragment();
            default:
                // Reached only for an index outside the three tabs.
                return null;
        }
    }
}
