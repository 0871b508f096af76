package com.message.unseen.unseen.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.message.unseen.unseen.fragment.MessageFragment;

import java.util.ArrayList;

/**
 * One page per message list, in the order of the given list (page n shows type n, page 0 all).
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<MessageFragment> fragments;

    public MessagePagerAdapter(FragmentManager fragmentManager, ArrayList<MessageFragment> fragments) {
        // Only the page on screen reaches RESUMED; the others stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The given instances are returned as they are, so the list must keep its order and size
        // while the pager shows it.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
