/*
 * Builds an AppCompat alert dialog that asks the user to rate the app. RateDialogBuilder collects
 * optional texts, listeners and an icon, and build() passes the builder itself into the RateDialog
 * constructor. The constructor copies the set values onto an AlertDialog.Builder and creates the
 * dialog at once, so changing the builder afterwards does not affect a built dialog. show() then
 * displays that one stored dialog instance.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.core.res.R;

public class RateDialog {

    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    /**
     * A button is added only when its text is non-null and non-empty, so an empty label leaves
     * that button out even if a listener was given. Title and message instead fall back to the
     * rate_this_app and rate_me string resources.
     */
    public RateDialog(RateDialogBuilder b) {
        // The light style is used unless the builder's theme equals the dark style exactly, so the
        // builder's default theme of -1 selects light.
        if (b.theme == R.style.AlertDialogDark) {
            builder = new AlertDialog.Builder(b.context, R.style.AlertDialogDark);
        } else {
            builder = new AlertDialog.Builder(b.context, R.style.AlertDialogLight);
        }
        if (b.positiveText != null && !b.positiveText.isEmpty()) {
            builder.setPositiveButton(b.positiveText, b.positiveListener);
        }
        if (b.neutralText != null && !b.neutralText.isEmpty()) {
            builder.setNeutralButton(b.neutralText, b.neutralListener);
        }
        if (b.negativeText != null && !b.negativeText.isEmpty()) {
            builder.setNegativeButton(b.negativeText, b.negativeListener);
        }
        // -1 is the builder's default and means no icon is set on the dialog.
        if (b.iconId != -1) {
            builder.setIcon(b.iconId);
        }
        if (b.title != null && !b.title.isEmpty()) {
            builder.setTitle(b.title);
        } else {
            builder.setTitle(R.string.rate_this_app);
        }
        if (b.message != null && !b.message.isEmpty()) {
            builder.setMessage(b.message);
        } else {
            builder.setMessage(R.string.rate_me);
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public static class RateDialogBuilder {
        private Context context ;
        /**
         * Defaults to -1, which the RateDialog constructor reads as no icon.
         */
        private int iconId = -1;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private int theme = -1;


        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener neutralListener;
        private DialogInterface.OnClickListener negativeListener;


        public RateDialogBuilder(Context context) {
            this.context = context;
        }

        public RateDialogBuilder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public RateDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public RateDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        public RateDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public RateDialogBuilder setNegativeButton(String negativeText,  DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }
        public RateDialogBuilder setNeutralButton(String neutralText,  DialogInterface.OnClickListener neutralListener) {
            this.neutralText = neutralText;
            this.neutralListener = neutralListener;
            return this;
        }

        public RateDialog build() {
            return new RateDialog(this);
        }
    }

}
