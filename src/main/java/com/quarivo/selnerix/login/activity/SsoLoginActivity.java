/*
 * Runs single sign-on inside a WebView and turns the page it ends on into a login. onCreate reads
 * the DOMAIN extra, checks that it forms the expected host, stores it in Session, wipes WebView
 * cookies, cache and form data, and loads the SSO page. myWebViewClient inspects each finished
 * page: some URLs are handed to other apps, error URLs show a dialog, and a success URL with a
 * token goes to LoginPresenter.getSettings. The presenter answers through the LoginView methods;
 * onLoginSuccess stores the user, host, token and domain and refreshes the home-screen widget,
 * while errors and logout send the user back to LoginActivity.
 */
package com.quarivo.selnerix.login.activity;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.login.presenter.LoginPresenter;
import com.quarivo.selnerix.login.view.LoginView;
import com.quarivo.selnerix.util.DialogFactory;
import com.quarivo.selnerix.util.PersistentUtil;
import com.quarivo.selnerix.util.Util;
import com.quarivo.selnerix.widget.progress.MaterialProgressFactory;
import com.quarivo.selnerix.widget.provider.WidgetProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import selnerix.quarivo.com.sdk.model.login.CompanyContactInformation;
import selnerix.quarivo.com.sdk.model.sso.Domains;
import selnerix.quarivo.com.sdk.model.user.User;

public class SsoLoginActivity extends BaseActivity implements LoginView {
    private static final String TAG = SsoLoginActivity.class.getSimpleName();
    private static final String IMAGE_FIT_CSS = "<style>img{display: inline; height: auto; max-width: 100%;}</style>";
    private WebView webView;
    private LoginPresenter mLoginPresenter;
    /**
     * The DOMAIN extra, set in onCreate and passed with the token to the presenter.
     */
    private String domain;


    /**
     * The order of checks matters: the hand-off prefixes come first, then error=1, then error=0,
     * so a URL that holds both error=1 and token= is treated as an error.
     */
    private final WebViewClient myWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // URLs starting with https-intunemam open in the app package named here, or on its
                // store page when that package is not installed.
                if (url.startsWith("https-intunemam") && !Util.isPackageInstalled("com.microsoft.emmx", getPackageManager())) {
                     launchPlayStoreWithAppid("com.microsoft.emmx");
                } else if (url.startsWith("https-intunemam") && Util.isPackageInstalled("com.microsoft.emmx", getPackageManager())) {
                    launchEdgeBrowser(url);
                } else if (url.startsWith("https://play.google.com/store/apps")) {
                    launchPlayStore(url);
                } else if (url.contains("error=1")) {
                    if (url.contains("message=")) {
                        // Takes everything after the first message=, later parameters included;
                        // for example ...?error=1&message=Bad%20login decodes to Bad login.
                        String message = url.substring(url.indexOf("message=") + "message=".length());
                        message = URLDecoder.decode(message);
                        showError(0,message);
                    } else
                        showError(0, getResources().getString(R.string.error_ocurred));
                } else if (url.contains("error=0") && url.contains("token=")) {
                        // Same substring rule: ...?error=0&token=abc123 yields abc123, and a
                        // trailing &x=y would stay attached to the token.
                        String token = url.substring(url.indexOf("token=") + "token=".length());
                        mLoginPresenter.getSettings(token, domain);
                        //Clears webview cache upon login.
                        view.clearCache(true);
                } else if (url.contains("error=0") && !url.contains("token=")) {
                    showError(0, getResources().getString(R.string.error_ocurred));
                }

            } catch (Exception e) {
                Toast.makeText(SsoLoginActivity.this, R.string.error_ocurred, Toast.LENGTH_SHORT).show();
                finish();
            }


        }
    };

    private void launchPlayStore(String playStoreUrl) {
        Uri uri = Uri.parse(playStoreUrl);
        // Only a query that starts with id= is handled; ...details?id=com.example.app gives
        // com.example.app, any later parameters stay in the id, and other store URLs are ignored.
        if (uri != null && uri.getQuery() != null && uri.getQuery().startsWith("id=")) {
            String appid = uri.getQuery().substring("id=".length());
           launchPlayStoreWithAppid(appid);
        }
    }

    private void launchPlayStoreWithAppid(String appid){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://launch").buildUpon().appendQueryParameter("id", appid).build());
        intent.setPackage("com.android.vending");
        startActivity(intent);
    }

    private void launchEdgeBrowser(String intuneUrl){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(intuneUrl));
        // The caller has already checked that this package is installed before handing it the URL.
        i.setPackage("com.microsoft.emmx");
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_login);
        initToolbar();
        initWidgets();
        initPrezenter();
        // Without a non-empty DOMAIN extra the screen finishes before any page loads.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            domain = extras.getString("DOMAIN", null);
            if(TextUtils.isEmpty(domain)){
                finish();
                return;
            }
        }
        else {
            finish();
            return;
        }
        String baseUrl = "https://{domain}.fleetapp.example/mobile/mapi/index.php?".replace("{domain}", domain);
        // Putting the domain into the URL and reading back the host rejects values that would
        // change the host: acme gives acme.fleetapp.example and passes, while evil.com/x parses to
        // host evil.com and the activity finishes.
        if (!(domain + ".fleetapp.example").equalsIgnoreCase(Uri.parse(baseUrl).getHost())) {
            finish();
            return;
        }
        // Session keeps the domain so that onLoginSuccess can persist it with the token.
        Session.setDomain(domain);
        try {
            // For domain acme the query is
            // method=SsoLogin&domain=acme&native_app=1&mobile_version=5.1.4+679, since URLEncoder
            // turns the space into +.
            String params = "method=SsoLogin" + "&" + "domain" + "=" + URLEncoder.encode(domain, "UTF-8") + "&" + "native_app=1" + "&" + "mobile_version" + "=" + URLEncoder.encode("5.1.4 679", "UTF-8");
            // The setting selnerix.stub.url points the sign-in page at the stand-in server.
            String stubUrl = System.getProperty("selnerix.stub.url");
            // The query is appended to whichever base is chosen; the property value is joined to
            // the path without a separator, so it has to end with a slash.
            webView.loadUrl((stubUrl == null ? baseUrl : stubUrl + "mobile/mapi/index.php?").concat(params));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not expected to run; if it does, the
            // screen closes.
            finish();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initWidgets() {
        webView = findViewById(R.id.web_view);
        setupWebView(webView);
        // An alpha of 1 out of 255 makes the background almost fully transparent.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
    }


    private void initPrezenter() {
        mLoginPresenter = new LoginPresenter();
        mLoginPresenter.attachView(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView webView) {
        // The client is set before onCreate calls loadUrl, so the first page is inspected too.
        webView.setWebViewClient(myWebViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // No cache, together with the clears below, means each sign-in starts without stored
        // pages, SSL choices, saved form data or history.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(false);
        webView.clearCache(true);
        webView.clearSslPreferences();
        webView.clearFormData();
        WebViewDatabase.getInstance(this).clearFormData();
        webView.clearFormData();
        webView.clearHistory();
        webView.getSettings().setSaveFormData(false);
        clearWebviewCache();
    }

    private void clearWebviewCache() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Null callbacks mean the removals run without reporting when they finish.
        cookieManager.removeAllCookies(null);
        cookieManager.removeSessionCookies(null);
        CookieManager.getInstance().removeSessionCookies(null);
        CookieManager.getInstance().removeAllCookies(null);
        // Failures deleting these database files are ignored so setup goes on.
        try{
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        }
        catch (Exception e){
            //do nothing
        }
    }
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onLoginSuccess(User user, boolean fromLoginButton) {
        // The host type comes from Session and the token from the user's login result; all of it
        // is stored before the widget refresh and checkConfirmUserSettings.
        Session.setUser(user);
        PersistentUtil.setOfflineUser(getApplicationContext(), user);
        PersistentUtil.persistHost(SsoLoginActivity.this, Session.getHostType());
        PersistentUtil.persistTokenAndDomain(this, user.getLoginResult().getToken(), Session.getDomain());
        PersistentUtil.setBoolean(this, Session.UserSettings.allowTripEntryScreens(), "allow_trip_entry_screens");
        updateWidget();
        checkConfirmUserSettings();

    }
    @Override
    public void onCompanyContactInformation(CompanyContactInformation companyContactInformation) {
    }
    @Override
    public void showLoading(boolean show) {
        // Shows or hides the shared progress indicator when the presenter asks.
        if (show)
            MaterialProgressFactory.show(this);
        else
            MaterialProgressFactory.hide();
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        // The dialog's button handler returns to LoginActivity and closes this screen, so an SSO
        // error is not retried in place.
        DialogFactory.showErrorWithHandler(this, errorMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(SsoLoginActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onSsoDomainsSuccess(Domains domains) {
        //do nothing
    }

    @Override
    protected boolean checkLoginSession() {
        return false;
    }

    @Override
    public void logoutUser(String logoutMessage){
        Intent intent = new Intent(SsoLoginActivity.this, LoginActivity.class);
        // LoginActivity receives the message under the LOGOUT_MESSAGE key.
        intent.putExtra("LOGOUT_MESSAGE", logoutMessage);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The up arrow first steps back through the WebView's history, and only from its
                // first page returns to LoginActivity.
                if (webView.canGoBack())
                    webView.goBack();
                else {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateWidget() {
        // Clears the location text on every instance of the WidgetProvider widget; a partial
        // update leaves its other views as they are.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_layout);
        remoteViews.setTextViewText(R.id.widget_location_textview, "");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName componentName = new ComponentName(this, WidgetProvider.class);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
    }


}
