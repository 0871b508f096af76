package com.soldavan.ui.screen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.res.R;
import app.storage.IntentUtils;

import com.soldavan.data.model.DudeModel;
import com.soldavan.ui.widget.slider.CardPagerAdapter;
import com.soldavan.ui.widget.slider.CardShadowTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides through the cached in-house apps as cards.
 */
public class DudeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dude, container, false);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // May be null when nothing is cached. An empty list is passed instead, so the pager shows
        // no cards.
        List<DudeModel> models = IntentUtils.getDudeModels(getActivity());
        // The adapter reads the card's activity (an owner screen) when a card is opened.
        CardPagerAdapter adapter = new CardPagerAdapter(getActivity(), models != null ? models : new ArrayList<DudeModel>());
        // Takes the adapter, so the adapter has to be built first.
        CardShadowTransformer transformer = new CardShadowTransformer(viewPager, adapter);
        viewPager.setAdapter(adapter);
        // false keeps the normal drawing order of the pages.
        viewPager.setPageTransformer(false, transformer);
        return view;
    }
}
