/*
 * Switches between a loading message and an error panel with a retry button, or hides itself
 * entirely. The loading flag, which each show or hide call sets, gates the retry button: clicks
 * reach the listener given to setOnclick only while the widget is not loading. Text and icon
 * colours follow a theme read from the loading_theme attribute, and Light is used when the widget
 * is built in code.
 */
package com.soldavan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.res.R;

import com.soldavan.ui.widget.medium.ads.AdTheme;

public class LoadingWidget extends LinearLayout {
    private LinearLayout      errorLayout;
    private LinearLayout      loadingLayout;
    private TextView          errorText;
    private ImageView         errorIcon;
    private TextView          retryButton;
    private TextView          loadingText;
    private View.OnClickListener retryListener = null;
    /**
     * Starts as true, so retry clicks are ignored until showError, showErrorMessage or hide runs.
     */
    private boolean loading = true;


    public LoadingWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.loading_custom_data_layout, this, true);
        applyTheme(null);
    }

    public LoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loading_custom_data_layout, this, true);
        applyTheme(attrs);
    }

    public void setOnclick(View.OnClickListener listener){
        this.retryListener = listener;
    }

    private void applyTheme(AttributeSet attrs) {
        AdTheme theme = AdTheme.Light;

        if (attrs != null) {
            // An absent attribute reads as 0, which AdTheme.fromValue maps to a theme; recycle
            // must come after the last read.
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.LoadingWidgetAttr);
            int themeId = a.getInt(R.styleable.LoadingWidgetAttr_loading_theme, 0);
            theme = AdTheme.fromValue(themeId);
            a.recycle();
        }

        errorLayout = findViewById(R.id.ll_connection_lost);
        loadingLayout = findViewById(R.id.myLayoutLoading);
        errorText = errorLayout.findViewById(R.id.tv_error_message);
        retryButton = errorLayout.findViewById(R.id.myLayoutRetry);
        errorIcon = errorLayout.findViewById(R.id.myImageViewNetworkIcon);
        loadingText = findViewById(R.id.mytextViewLoading);
        // The click handler is installed once here, so setOnclick can be called at any time and
        // only changes the target this wrapper forwards to.
        errorLayout.findViewById(R.id.myLayoutRetry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null && !loading) {
                    retryListener.onClick(v);
                }
            }
        });

        // The Light theme uses black text and a black icon; any other theme uses light grey error
        // text with a white icon and white loading text.
        if (theme == AdTheme.Light) {
            errorText.setTextColor(ContextCompat.getColor(getContext(), R.color.md_black_1000));
            errorIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.md_black_1000), PorterDuff.Mode.SRC_IN);
            loadingText.setTextColor(ContextCompat.getColor(getContext(), R.color.md_black_1000));
        } else {
            errorText.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_200));
            errorIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.md_white_1000), PorterDuff.Mode.SRC_IN);
            loadingText.setTextColor(ContextCompat.getColor(getContext(), R.color.md_white_1000));
        }
    }

    public void showError() {
        loading = false;
        // Always shows the fixed network-connection message, unlike showErrorMessage, which takes
        // the text as an argument.
        errorText.setText(getContext().getText(R.string.check_network_connection));
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        // The widget itself is also made visible, because hide may have set it to GONE.
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        // Marking the widget as loading drops retry taps while a request is running.
        loadingText.setText(getContext().getString(R.string.msg_loading));
        loading = true;
        loadingLayout.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showErrorMessage(String message) {
        loading = false;
        errorText.setText(message);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        loading = false;
        setVisibility(GONE);
    }
}
