/*
 * Shows a dialog fragment that promotes another app described by a DudeModel. newInstance stores
 * the model and a force flag in the fragment arguments, and onCreateDialog reads them back, picks
 * one of two layouts and one of three colour variants at random, fills in text and icon, and wraps
 * the view in an AlertDialog with the MyTransparentDialogUpdate style. The action button opens the
 * model's link through IntentUtils and dismisses, while the close button only dismisses. On an
 * orientation change the fragment is detached and re-attached, which runs onCreateDialog again and
 * so draws a new random layout and colour.
 */
package app.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.core.data.network.config.AdConstants;
import app.core.res.R;
import app.storage.AdSelector;
import app.storage.IntentUtils;

import com.squareup.picasso.Picasso;
import com.soldavan.data.model.DudeModel;

public class SuggestAppDialog extends DialogFragment implements View.OnClickListener {
    private DudeModel model = null;
    private boolean forceUpdate = false;

    private Button actionButton;
    private TextView titleView, descView;
    private ImageView topImageView;
    private ImageView iconView;

    /**
     * Overwritten on every onCreateDialog call with a random 1 or 2, and it selects both the
     * layout name and the top image drawable name.
     */
    private int layoutIndex = 1;

    /**
     * These argument keys must match the ones read in onCreateDialog. The model is stored as a
     * Parcelable so the fragment can rebuild it from its arguments.
     */
    public static SuggestAppDialog newInstance(DudeModel model, boolean forceUpdate) {
        SuggestAppDialog fragment = new SuggestAppDialog();
        Bundle args = new Bundle();
        args.putParcelable("key_Data", model);
        args.putBoolean("KEY_FORCE", forceUpdate);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.myButtonAction) {
            openLink(model);
            dismiss();
        } else if (v.getId() == R.id.myImageButtonClose) {
            dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detach and re-attach so the dialog is rebuilt for the new orientation
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                // Any exception from getting the fragment manager or committing the transaction is
                // printed and swallowed, leaving the current dialog as it is.
                try {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ft.setReorderingAllowed(false);
                    }
                    ft.detach(this);
                    ft.attach(this);
                    ft.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                try {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ft.setReorderingAllowed(false);
                    }
                    ft.detach(this);
                    ft.attach(this);
                    ft.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Resource ids are looked up by name at run time. For example, layoutIndex 2 inflates
        // dialog_suggest_app_2, so every numbered layout must exist in the package.
        layoutIndex = AdSelector.randomInRange(1, 2);
        View view = LayoutInflater.from(getActivity()).inflate(
                getResources().getIdentifier(
                        "dialog_suggest_app_" + layoutIndex, "layout", getContext().getPackageName()), null);

        actionButton = view.findViewById(R.id.myButtonAction);
        titleView = view.findViewById(R.id.myTextViewTitle);
        descView = view.findViewById(R.id.myTextViewDes);
        iconView = view.findViewById(R.id.myImageViewIcon);
        topImageView = view.findViewById(R.id.myImageViewTop);
        // color is 1, 2 or 3 and is shared by the top image and the button background. For
        // example, layout 1 with color 3 uses bg_top_dialog_1_3 and
        // button_selector_round_positive_3.
        int color = AdSelector.randomInRange(1, 3);
        // The top image view may be absent from the inflated layout, so it is null-checked.
        if (topImageView != null) {
            topImageView.setImageResource(getResources()
                    .getIdentifier(String.format("bg_top_dialog_%d_%d", layoutIndex, color)
                            , "drawable", getContext().getPackageName()));
        }
        view.findViewById(R.id.myImageButtonClose).setOnClickListener(this);
        actionButton.setOnClickListener(this);
        actionButton.setBackgroundResource(getResources()
                .getIdentifier("button_selector_round_positive_" + color, "drawable", getContext().getPackageName()));
        // The arguments are read only after the views are bound, so the view work above runs even
        // when the model turns out to be missing.
        model = getArguments().getParcelable("key_Data");
        forceUpdate = getArguments().getBoolean("KEY_FORCE");

        // Without a model the dialog is dismissed and a plain dialog is returned in its place.
        if (model == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }

        titleView.setText(model.getRandomTitle());
        descView.setText(model.getRandomShortDescription());
        actionButton.setText(model.getActionButton());


        // In force mode the icon is hidden. Otherwise it shows the model's small icon, using the
        // placeholder while loading, on a load error, or when no icon URL is given.
        if (forceUpdate) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            if (model.getSmallIcon() != null && !model.getSmallIcon().equals("")) {
                Picasso.get()
                        .load(model.getSmallIcon())
                        .placeholder(R.drawable.ic_placeholding)
                        .error(R.drawable.ic_placeholding)
                        .into(iconView);
            } else {
                Picasso.get().load(R.drawable.ic_placeholding).into(iconView);
            }
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyTransparentDialogUpdate);
        builder.setView(view);
        return builder.create();
    }

    private void openLink(DudeModel model) {
        // In force mode the URL is used unchanged. Otherwise {SOURCE} is replaced with 1 and
        // {ADS_TYPE} is replaced with AdConstants.adsType before the URL is opened.
        String url = forceUpdate ? model.getUrl() : model.getUrl().replace("{SOURCE}", "1").replace("{ADS_TYPE}", AdConstants.adsType);
        IntentUtils.openUrl(getActivity(), url);
    }

}
