package com.soldavan.ui.screen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.res.R;

import com.soldavan.ui.screen.owner.DudeActivity;
import com.soldavan.ui.widget.GiftAnimationLayout;

/**
 * The gift box; once its animation has played, the dude screen opens with this fragment's
 * arguments (its "SOURCE" among them).
 */
public class GiftFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift, container, false);
        GiftAnimationLayout giftLayout = view.findViewById(R.id.gift_layout);
        giftLayout.setOnAnimSuccessListener(new GiftAnimationLayout.OnAnimSuccessListener() {
            @Override
            public void onSuccess() {
                // The animation may end after the fragment has left its activity.
                if (!isAdded()) {
                    return;
                }
                // getActivity() is non-null here because isAdded() was checked above.
                Intent intent = new Intent(getActivity(), DudeActivity.class);
                // Without arguments the dude screen opens with no extras, so it gets no SOURCE.
                if (getArguments() != null) {
                    intent.putExtras(getArguments());
                }
                // This fragment's activity is not finished here; it stays beneath the new screen.
                startActivity(intent);
            }
        });
        return view;
    }
}
