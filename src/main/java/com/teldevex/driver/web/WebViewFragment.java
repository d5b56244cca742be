/*
 * Fragment that shows either a web page loaded by URL or a string of HTML inside an AgentWeb view
 * attached to its layout. newInstance() stores the flag and the content in the arguments, and
 * initView() reads them back. initView() sets up a progress indicator, a client that keeps
 * navigation in this WebView and cancels loads on SSL errors, and a chrome client that limits
 * geolocation to the page's own origin. The WebView is only obtained when the content is
 * non-empty, and onDestroyView() destroys it.
 */
package com.teldevex.driver.web;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.teldevex.common.base.BaseFragment;
import com.teldevex.driver.R;

public class WebViewFragment extends BaseFragment {

    @BindView(R.id.web_parent)
    LinearLayout webParent;

    /**
     * True when content is a URL to load, false when it is HTML markup.
     */
    private boolean isWebUrl;
    private final static String KEY_CONTENT = "key_circle";        // 内容
    private final static String KEY_IS_URL = "key_is_url";         // 是不是网页

    private String content;
    private AgentWeb mAgentWeb;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initView() {
        super.initView();
        // getArguments() must be non-null, so the fragment has to be built through newInstance().
        // A missing key falls back to false or an empty string.
        isWebUrl = getArguments().getBoolean(KEY_IS_URL, false);
        content = getArguments().getString(KEY_CONTENT, "");
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)//传入Activity 或者Fragment
                .setAgentWebParent(webParent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator( ContextCompat.getColor(mContext, R.color.color_ff5))
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading the URL here and returning true keeps link navigation inside
                        // this WebView. The request-based overload below does the same.
                        view.loadUrl(url);//强制在当前WebView中加载url
                        return true;
                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        view.loadUrl(request.getUrl().toString());
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel();// 证书校验失败时不继续加载
                    }

                })
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                        // Only the origin of the page this fragment was opened with gets the location.
                        Uri page = Uri.parse(content), asker = Uri.parse(origin);
                        // Scheme and authority must both match. A page loaded over https does not
                        // grant an origin on http, even on the same host. For HTML content
                        // (isWebUrl false) the answer is always no.
                        boolean own = isWebUrl && TextUtils.equals(page.getScheme(), asker.getScheme())
                                && TextUtils.equals(page.getAuthority(), asker.getAuthority());
                        // Because the third argument is false, the decision is not remembered and
                        // this check runs again on the next prompt.
                        callback.invoke(origin, own, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住(不区分经纬度)
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }
                })
                .createAgentWeb()
                .ready();

        // With empty content go() is never called, webView stays null, and nothing is shown.
        if (!TextUtils.isEmpty(content)) {
            // For HTML, go() gets null in place of a URL, and the markup is loaded into the
            // WebView just below.
            mAgentWeb = preAgentWeb.go(isWebUrl ? content : null);
            webView = mAgentWeb.getWebCreator().getWebView();
            if (!isWebUrl) {
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initNetData() {
    }

    public void setContent(String content) {
    }

    public static WebViewFragment newInstance(boolean isUrl, String content) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        bundle.putBoolean(KEY_IS_URL, isUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Runs only when initView() obtained a WebView; the null check covers empty content.
            webView.destroy();
        }
    }

}
