/*
 * Maps ContactsInfoVO to SearchResultAdapter's row hooks. Unlike ChatSearchAdapter, it starts
 * empty and receives its results through a later setData call.
 */
package com.neusoft.snap.adapters;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.vo.ContactsInfoVO;

/**
 * Found contacts: name, position and department; a tap opens the contact's details.
 */
public class ContactSearchAdapter extends SearchResultAdapter<ContactsInfoVO> {

    /** The boolean picks a selection mode that no search here uses (they pass false). */
    public ContactSearchAdapter(Activity activity, boolean selectMode) {
        super(activity);
    }

    @Override
    protected String avatarOf(ContactsInfoVO contact) {
        // The avatar is an address built from the user id, which showAvatar then loads as an
        // image.
        return ImUrls.getAvatarUrl(contact.getUserId());
    }

    @Override
    protected String nameOf(ContactsInfoVO contact) {
        return contact.getUserName();
    }

    @Override
    protected String detailOf(ContactsInfoVO contact) {
        // Trimming drops the joining space when one side is empty; for example, position "" and
        // department "Sales" give "Sales".
        return (contact.getPos() + " " + contact.getDeptInfos()).trim();
    }

    @Override
    protected void open(ContactsInfoVO contact) {
        activity.startActivity(new Intent(activity, ContactDetailInfoActivity.class).putExtra("userId", contact.getUserId()));
    }
}
