/*
 * Loads terms-and-conditions or help HTML through WebPresenter and shows it in a WebView. onCreate
 * reads the intent extras, then the presenter requests terms or help if the device is online;
 * otherwise a no-network dialog appears. Results come back through the MyWebView callbacks. The
 * content is prefixed with a style rule that scales images to the view's width. Any link to
 * feedback.html opens SendFeedbackActivity and closes this screen.
 */
package com.quarivo.selnerix.settings.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.login.activity.LoginActivity;
import com.quarivo.selnerix.settings.presenter.WebPresenter;
import com.quarivo.selnerix.settings.view.MyWebView;
import com.quarivo.selnerix.util.BottomBarViewHelper;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;

import selnerix.quarivo.com.sdk.model.user.WebContent;

/**
 * Activity who load and show Terms and Conditions or Help html content
 */
public class WebActivity extends BaseActivity implements MyWebView {
    /**
     * Intent extra keys. TITLE carries a string resource id as an int, and IS_TERM a boolean that
     * selects terms instead of help.
     */
    public static final String TITLE = "title";
    public static final String IS_TERM = "isTerm";
    private static final String TAG = "WebActivity";
    /**
     * Prepended to every page so images keep their aspect ratio and never exceed the view's width.
     */
    private static final String IMAGE_FIT_CSS = "<style>img{display: inline; height: auto; max-width: 100%;}</style>";
    private WebView webView;

    WebViewClient myWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            // Any URL containing "/feedback.html" is handled in the app. Returning true stops the
            // WebView from loading it.
            if (urlNewString.contains("/feedback.html")) {
                startFeedbackActivity();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, urlNewString);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading indicator once the page has rendered.
            showLoading(false);
            super.onPageFinished(view, url);
        }
    };

    /**
     * Stays false unless the intent says otherwise, in which case help is loaded.
     */
    private boolean isTerm = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        initToolbar();
        initWidgets();
        checkExtraMessage();
        // The presenter starts last because it reads isTerm, which checkExtraMessage sets.
        initPrezenter();
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void initWidgets() {
        //set up menu
        BottomBarViewHelper bottomBarViewHelper=new BottomBarViewHelper(this );
        bottomBarViewHelper.setItemSelected( R.id.action_settings );

        webView = (WebView) findViewById(R.id.web_view);
        setupWebView(webView);
        // Alpha 1 of 255 gives an almost fully transparent background.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        AppCompatTextView privacyLink = (AppCompatTextView) findViewById(R.id.privacy_link);
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void checkExtraMessage() {
        if (getIntent().hasExtra(IS_TERM)) {
            isTerm = getIntent().getExtras().getBoolean(IS_TERM);
        }
        if (getIntent().hasExtra(TITLE)) {
            int title = getIntent().getExtras().getInt(TITLE);
            setTitle(title);
        }
    }

    private void initPrezenter() {
        WebPresenter webPresenter = new WebPresenter();
        webPresenter.attachView(this);
        if (isTerm) {
            if (Util.hasNetworkConnection(this))
                webPresenter.getTerms();
            else
                DialogFactory.noNetworkAvailable(this);
            // The return keeps help from also being requested after terms.
            return;
        }
        if (Util.hasNetworkConnection(this)) {
            webPresenter.getHelp();
        } else
            DialogFactory.noNetworkAvailable(this);

    }

    private void setupWebView(WebView webView) {
        webView.setWebViewClient(myWebViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(false);
    }


    @Override
    public void showContent(WebContent webContent) {
        // The asset base URL lets relative links and images in the content resolve to the app's
        // bundled assets.
        webView.loadDataWithBaseURL("file:///android_asset/", IMAGE_FIT_CSS + webContent.getResult().getContent(), "text/html", "UTF-8", "");
    }

    @Override
    public void showLoading(boolean show) {
        if (show)
            MaterialProgressFactory.show(WebActivity.this);
        else
            MaterialProgressFactory.hide();
    }

    @Override
    public void showError(int error, String errorMsg) {
        DialogFactory.showError(WebActivity.this, errorMsg, getString(R.string.error));
    }


    @Override
    public void logoutUser(String message) {
        Intent loginIntent = new Intent(WebActivity.this, LoginActivity.class);
        loginIntent.putExtra("LOGOUT_MESSAGE", message);
        startActivity(loginIntent);
        finish();
    }

    private void startFeedbackActivity() {
        startActivity(new Intent(this, SendFeedbackActivity.class));
        // finish removes this screen, so going back from feedback does not return to it.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
