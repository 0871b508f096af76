/*
 * Full-screen WebView player for a web game passed in through intent extras. readIntentExtras runs
 * before super.onCreate to fix homeUrl and the orientation, then bindViews configures the WebView
 * and loadGame loads the page with an extra "log" header while a loading overlay shows the title,
 * icon and a native ad. pageLoaded is shared by the page and chrome clients: it turns false when a
 * page starts, turns true on finish, error or 100% progress, and gates both the progress bar and
 * the start button. Links on the game's host get the header again, and page file pickers go
 * through onActivityResult.
 */
package com.soldavan.ui.screen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.core.res.R;

import app.storage.PrefsStore;
import c.f.callback.ResultCallback;

import com.squareup.picasso.Picasso;
import com.soldavan.ui.widget.medium.NativeAdsLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GamePlayActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String homeUrl;
    private TextView titleView;
    private NativeAdsLayout adsLayout;
    private LinearLayout loadingLayout;
    private Button startButton;
    private AppCompatSeekBar progressBar;
    /**
     * 1 requests landscape; any other value, including a missing extra (0), requests portrait.
     */
    private int orientation;
    /**
     * Request code matched in onActivityResult to route the picked file back to the page.
     */
    static int REQUEST_FILE_CHOOSER = 1001;
    /**
     * The page's pending file chooser callback; at most one is held, and it is cleared once
     * answered.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private String title;
    private String icon;
    private ImageView logoView;
    /**
     * Only while false does progress move the bar; the start button closes the overlay only once
     * it is true.
     */
    private boolean pageLoaded = false;

    // Extra headers sent with every page request of the game
    private Map<String, String> buildHeaders() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("log", PrefsStore.getInstance(this).getGameDataHeader());
        return extraHeaders;
    }

    /**
     * Compares only hosts, case-insensitively, so scheme and path are ignored: host "A.b" matches
     * home host "a.b". A null URL, a null homeUrl or a URL without a host gives false.
     */
    private boolean isGameHost(String url) {
        if (url == null || homeUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String gameHost = Uri.parse(homeUrl).getHost();
        return host != null && gameHost != null && host.equalsIgnoreCase(gameHost);
    }

    /**
     * Only same-host URLs get buildHeaders, so the stored header value is sent to the game's host
     * and not to other sites.
     */
    private void openPage(WebView view, String url) {
        if (isGameHost(url)) {
            view.loadUrl(url, buildHeaders());
        } else {
            view.loadUrl(url);
        }
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Views must exist before the listeners and settings are applied; JavaScript and DOM storage
     * are enabled for the game page.
     */
    private void bindViews() {
        findViewById(R.id.imageClose).setOnClickListener(this);
        webView = findViewById(R.id.myWebview);
        startButton = findViewById(R.id.myButtonStartGame);
        startButton.setOnClickListener(this);
        loadingLayout = findViewById(R.id.layoutLoading);
        adsLayout = findViewById(R.id.myNativeAdsLayout);
        titleView = findViewById(R.id.myTextViewTitle);
        progressBar = findViewById(R.id.myProgressBar);
        logoView = findViewById(R.id.myImageViewLogo);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new GameChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                URL myURL = null;
                try {
                    myURL = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (myURL != null
                        && (myURL.getPath().endsWith(".mp4")
                        || myURL.getPath().endsWith(".mp4/"))) {

                }
                if (url.contains(".jpg") || url.contains(".mp4")) {

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showStartButton();
                pageLoaded = true;
                view.loadUrl("javascript:myFunction()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageLoaded = false;
                super.onPageStarted(view, url, favicon);
            }

            // An error still shows the start button and marks the page loaded, so the user can
            // leave the overlay.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showStartButton();
                pageLoaded = true;
            }

            // This overload and the String one both route through openPage and return true, so the
            // WebView does not load the URL itself; the app loads it with or without headers.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                openPage(view, request.getUrl().toString());
                return true;
            }

            @SuppressLint("InlinedApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openPage(view, url);
                return true;
            }
        });
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url_home");
        title = bundle.getString("title");
        orientation = bundle.getInt("rotate");
        icon = bundle.getString("icon");
        if (!url.contains("https://") && !url.contains("http://")) {
            url = "http://" + url;
        }

        if (url != null && url.length() > 0) {
            homeUrl = url;
        }

        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The page load starts before the overlay is reset and shown; both run on the main thread.
     */
    private void loadGame() {
        webView.loadUrl(homeUrl, buildHeaders());
        showLoading();
    }

    private void showStartButton() {
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the overlay for a new load: start button hidden, bar at 0 and disabled, and the icon
     * shown with the banner as placeholder and error image. The callback is set before loadAds, so
     * the native ad takes the logo's place only on success.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        progressBar.setEnabled(false);
        titleView.setText(title);
        Picasso.get().load(icon).placeholder(R.drawable.bg_game_banner).error(R.drawable.bg_game_banner).into(logoView);
        adsLayout.setVisibility(View.INVISIBLE);
        logoView.setVisibility(View.VISIBLE);
        adsLayout.setOnLoadedResponse(new ResultCallback() {
            @Override
            public void onFailed() {
                adsLayout.setVisibility(View.INVISIBLE);
                logoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                adsLayout.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.INVISIBLE);
            }
        });
        adsLayout.loadAds();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The close button goes back, and the start button hides the overlay only after pageLoaded is
     * true; earlier taps do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageClose) {
            onBackPressed();
        } else if (view.getId() == R.id.myButtonStartGame) {
            if (pageLoaded) {
                hideLoading();
            }
        }
    }

    /**
     * readIntentExtras runs before super.onCreate, so the orientation is requested before the base
     * setup. requestWindowFeature has to come before setContentView, and bindViews before
     * loadGame, which uses the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_play);
        bindViews();
        loadGame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after the base cleanup; it must not be used afterward.
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView along with the activity and resumes it in onResume.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the chosen file (null when cancelled) to the page's pending chooser callback.
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            // A cancelled pick or a missing Intent sends null; otherwise the single Uri is wrapped
            // in a one-element array.
            Uri file = resultCode == RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(file == null ? null : new Uri[]{file});
            filePathCallback = null;
        }
    }

    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * At 100% it calls the page's _fully_loaded and shows the WebView. The bar is updated before
     * pageLoaded turns true, so a load reaching 100 with pageLoaded false sets the bar to 100 and
     * then sets the flag.
     */
    private class GameChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                webView.loadUrl("javascript:_fully_loaded()");
                webView.setVisibility(View.VISIBLE);
            }

            if(!pageLoaded){
                updateProgress(newProgress);
            }

            if(newProgress == 100){
                pageLoaded = true;
            }
        }

        /**
         * Confirms every alert at once and returns true, so no dialog appears and the script goes
         * on.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
            // A chooser already pending is answered with null first, so only the newest request
            // keeps a callback.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }

            filePathCallback = filePath;
            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = fileChooserParams.createIntent();
            }

            try {
                startActivityForResult(intent, REQUEST_FILE_CHOOSER);
            } catch (ActivityNotFoundException e) {
                filePathCallback = null;
                return false;
            }
            return true;
        }
    }
}
