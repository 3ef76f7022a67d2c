/*
 * A ViewPager built in code, with one ImageDetailFragment per URL, opened at the given position.
 * Every page gets the same original, send and security flags from the intent and the same message,
 * which is loaded once from the local store.
 */
package com.neusoft.snap.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ImageDetailFragment;
import com.neusoft.snap.vo.MessageVO;

/**
 * Full-screen images to page through ("image_urls"), starting at "position"; each page is an
 * ImageDetailFragment. A chat's image also gives "haveOriginal", "isSend", "isSecurity" and its
 * message's id ("mid"), whose stored message keeps whether the original was opened.
 */
public class ImagePagerActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] urls = getIntent().getStringArrayExtra("image_urls");
        final String mid = getIntent().getStringExtra("mid");
        // Looked up once and given to every page; without "mid" each page gets null.
        final MessageVO message = mid == null ? null : SnapDBManager.getInstance(this).queryMessage(mid);
        ViewPager pager = new ViewPager(this);
        // The adapter adds its fragments into the pager's view by id, so the pager needs one even
        // though it is built in code.
        pager.setId(R.id.image_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The flags are read from the intent for each page, with defaults of 0 original,
                // sent and not secure.
                ImageDetailFragment page = ImageDetailFragment.newInstance(urls[position],
                        getIntent().getIntExtra("haveOriginal", 0), getIntent().getBooleanExtra("isSend", true),
                        getIntent().getBooleanExtra("isSecurity", false));
                page.setMessage(message);
                return page;
            }

            @Override
            public int getCount() {
                // With no "image_urls" the pager is empty rather than failing.
                return urls == null ? 0 : urls.length;
            }
        });
        // ViewPager clamps an out-of-range position, for example 9 with 3 URLs opens the last
        // page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
