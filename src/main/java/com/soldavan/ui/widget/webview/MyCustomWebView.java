/*
 * A WebView whose page scripts can end the app: it enables JavaScript and DOM storage, turns off
 * caching, scrollbars and zoom controls, fills its parent, and exposes a JsBridge to scripts as
 * mobileWorld. Bridge calls arrive off the UI thread, so they only post messages; closeHandler and
 * linkHandler then run on the thread that built the view and finish the activity's task, first
 * opening a URL in the link case.
 */
package com.soldavan.ui.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.core.res.R;
import app.storage.IntentUtils;

public class MyCustomWebView extends WebView {

    private Context context;

    public MyCustomWebView(Context context) {
        super(context);
        this.context = context;
        configureWebView();
    }

    /**
     * The view's context must be an Activity for this cast; finishAffinity then finishes it and
     * the activities below it in the task with the same affinity.
     */
    private void finishApp() {
        ((Activity) context).finishAffinity();
    }

    private void configureWebView() {
        this.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE sends each load to the network instead of the local cache.
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.getSettings().setBuiltInZoomControls(false);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setUseWideViewPort(false);
        this.getSettings().setLoadsImagesAutomatically(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.setBackgroundColor(context.getResources().getColor(R.color.transparent_fuck_white));
        this.setVerticalScrollBarEnabled(false);
        this.setScrollContainer(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added at construction, so any page loaded later can call Close and goLink.
        this.addJavascriptInterface(new JsBridge(context), "mobileWorld");
    }

    public MyCustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        configureWebView();
    }

    public MyCustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        configureWebView();
    }

    /**
     * Field initializers run after the WebView super constructor and before configureWebView, so
     * both handlers exist before scripts can reach them; the no-argument Handler binds to the
     * constructing thread's Looper.
     */
    private Handler closeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finishApp();
        }
    };

    // Methods callable from page scripts; work is posted to handlers on the UI thread.
    public class JsBridge {
        public JsBridge(Context context) {
        }

        @JavascriptInterface
        public void Close() {
            // The message content is ignored; any message to closeHandler finishes the app.
            closeHandler.sendEmptyMessage(0);
        }


        @JavascriptInterface
        public void goLink(String link) {
            // obtainMessage returns a pooled message already targeted at linkHandler, and the URL
            // travels in obj.
            Message message = linkHandler.obtainMessage();
            message.obj = link;
            linkHandler.sendMessage(message);
        }
    }

    // Opens the requested link, then closes the app.
    private Handler linkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null link from the script reaches openUrl unchanged.
            String link = (String) msg.obj;
            IntentUtils.openUrl(context, link);
            finishApp();
        }
    };
}
