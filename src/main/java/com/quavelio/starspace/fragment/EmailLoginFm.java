package com.quavelio.starspace.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.app.AccountManager;
import com.quavelio.starspace.service.UserService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

/**
 * new 注册的界面 用h5 来做
 */
public class EmailLoginFm extends BaseFragment implements PublicFmActivity.OnBackListener {

    @Bind(R.id.mWebView)
    WebView mWebView;

    @Bind(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Stack of page titles in the order they were received; the last entry is the one currently
     * shown in the header.
     */
    LinkedList<String> mTitleList = new LinkedList<>();

    @OnClick(R.id.iv_back_left)
    void onBack() {
        onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initial header text, shown until a received page title replaces it.
        tvTitle.setText("邮箱注册");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_activity_email_login, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroy() {
        // Any load is stopped before the WebView is destroyed. The field is nulled afterwards, so
        // nothing may touch mWebView after onDestroy.
        mWebView.stopLoading();
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    /**
     * A null or empty account or password is rejected with a toast. Otherwise the login itself
     * runs in UserService through an explicit intent, and the credentials are stored with
     * auto-login switched on.
     */
    final void login(String account, String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showToast("参数错误");
            return;
        }
        Intent intent = new Intent(getContext(), UserService.class);
        intent.setAction("com.quavelio.starspace.action.ACCOUNT_LOGIN");
        intent.putExtra("account", account);
        intent.putExtra("password", password);
        getContext().startService(intent);

        //保存相应信息 自动登录
        AccountManager.getInstance(getContext()).saveAccounts(account, password).saveOrigin(100).setAutoLogin(true);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy of a resource, even a stale one, and goes
        // to the network only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setSaveFormData(true);
        // createInstance must come before getInstance, which throws if no instance was created.
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The clients are static nested classes, so the fragment is handed to them explicitly.
        mWebView.setWebViewClient(new MyWebClient(this));
        mWebView.setWebChromeClient(new MyWebChromeClient(this));

        mWebView.loadUrl("https://h5.example/app/email_register.html");


    }

    @Override
    public boolean onBackPressed() {

        // Always returns true, so the back press is consumed here. It walks back through WebView
        // history while there is any, and finishes the screen only from the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            manageTitle();
        } else {
            finish();
        }
        return true;
    }

    /**
     * Pops the current page's title and shows the one below it. Example: [Register, Verify]
     * becomes [Register] after back, and the header shows Register. With a single entry the list
     * empties and the header is left unchanged.
     */
    private void manageTitle() {

        if (!mTitleList.isEmpty()) {
            mTitleList.removeLast();
        }
        if (!mTitleList.isEmpty()) {
            String titileText = mTitleList.getLast();

            ((TextView) getView().findViewById(R.id.tvTitle)).setText(titileText);

        }
    }

    /**
     * 解析参数信息
     */
    private HashMap<String, String> resolveParams(String url) {
        // Collects each query parameter of url into a map. A null url gives an empty map, and for
        // a repeated key getQueryParameter yields only the first value.
        HashMap<String, String> result = new HashMap<>();

        if (url == null) {
            return result;
        }
        Uri uri = Uri.parse(url);
        Set<String> strings = uri.getQueryParameterNames();
        for (String key : strings) {
            String value = uri.getQueryParameter(key);
            result.put(key, value);
        }

        return result;


    }

    static class MyWebChromeClient extends WebChromeClient {
        private final EmailLoginFm fragment;

       MyWebChromeClient(EmailLoginFm fragment) {
           this.fragment = fragment;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Every received title is appended, so the list grows with each page load and shrinks
            // only through manageTitle.
            fragment.mTitleList.add(title);
            ((TextView) fragment.getView().findViewById(R.id.tvTitle)).setText(title);
        }

    }

    static class MyWebClient extends WebViewClient {
        private final EmailLoginFm fragment;

       MyWebClient(EmailLoginFm fragment) {
           this.fragment = fragment;
        }

        //对这儿加上点击处理
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isDeal = false;
            if (url.startsWith("vstar://emailRegister")) {
                Uri uri = Uri.parse(url);
                String email = uri.getQueryParameter("email");
                String password = uri.getQueryParameter("pwd");
               fragment.login(email, password);
                isDeal = true;

            } else {
                isDeal = super.shouldOverrideUrlLoading(view, url);
            }

            return isDeal;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


    }
}
