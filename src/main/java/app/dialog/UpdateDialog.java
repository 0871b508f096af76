/*
 * Shows an app update prompt as a dialog fragment, driven by the VersionInfo stored in PrefsStore.
 * getInstance hands out one shared fragment until reset clears it. onCreateDialog loads the
 * config, picks a random colour variant and chooses the message from the force flag. The update
 * button opens either the store page or a given URL; then both buttons dismiss the dialog when the
 * update is optional, or finish the activity and exit the process when it is forced. Orientation
 * changes detach and re-attach the fragment so the dialog is rebuilt.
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

import c.f.b.network.model.ads.VersionInfo;
import app.core.res.R;
import app.storage.AdSelector;
import app.storage.IntentUtils;
import app.storage.PrefsStore;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {
    private TextView titleView, messageView;
    private Button updateButton;
    /**
     * Shared across calls to getInstance, and it stays set after the dialog is dismissed until
     * reset is called.
     */
    private static UpdateDialog instance;
    private PrefsStore prefs;
    private VersionInfo appInfo;
    private ImageView topImageView;

    public static UpdateDialog getInstance() {
        if (instance == null) {
            instance = new UpdateDialog();
        }
        return instance;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
        prefs = PrefsStore.getInstance(getContext());
        appInfo = prefs.getAppInfoConfig();
        titleView = view.findViewById(R.id.myTextViewTitle);
        messageView = view.findViewById(R.id.myTextViewMsg);
        updateButton = view.findViewById(R.id.myButtonUpdate);
        view.findViewById(R.id.myImageButtonClose).setOnClickListener(this);
        topImageView = view.findViewById(R.id.myImageViewTop);
        updateButton.setOnClickListener(this);
        // color is 1, 2 or 3 and picks the matching drawables. For example, 2 gives
        // bg_top_dialog_1_2 and button_selector_round_positive_2.
        int color = AdSelector.randomInRange(1, 3);
        if (topImageView != null) {
            topImageView.setImageResource(getResources()
                    .getIdentifier(String.format("bg_top_dialog_1_%d", color)
                            , "drawable", getContext().getPackageName()));
        }
        updateButton.setBackgroundResource(getResources()
                .getIdentifier("button_selector_round_positive_" + color, "drawable", getContext().getPackageName()));
        titleView.setText(getString(R.string.new_version));
        // A getForceUpdate value of 0 means the update is optional, and any other value makes the
        // prompt forced.
        if (appInfo.getForceUpdate() == 0) {
            messageView.setText(getString(R.string.suggest_update));
        } else {
            messageView.setText(getString(R.string.force_update));
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyTransparentDialogUpdate);
        builder.setView(view);
        return builder.create();
    }

    /**
     * Clears the shared instance so the next getInstance call creates a new fragment. This object
     * itself is left unchanged.
     */
    public void reset() {
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.myImageButtonClose) {
            if (appInfo.getForceUpdate() == 0) {
                dismiss();
            } else {
                // A forced update cannot simply be closed: finishing the activity and calling
                // System.exit(0) ends the process instead of leaving the app usable.
                getActivity().finish();
                System.exit(0);
            }
        } else if (v.getId() == R.id.myButtonUpdate) {

            // When there is no nextOne URL, the store listing for this app's own package is
            // opened. Otherwise the given URL is opened.
            if (appInfo.getNextOne() == null || appInfo.getNextOne().isEmpty()) {
                IntentUtils.openMarket(getContext(), getActivity().getPackageName());
            } else {
                IntentUtils.openUrl(getContext(), appInfo.getNextOne());
            }

            if (appInfo.getForceUpdate() == 0) {
                dismiss();
            } else {
                getActivity().finish();
                System.exit(0);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detach and re-attach so the dialog is rebuilt for the new orientation
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                // Any exception, for example when no fragment manager is available, is printed,
                // and the dialog is left unchanged.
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
}
