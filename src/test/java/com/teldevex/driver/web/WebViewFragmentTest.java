/*
 * Tests WebViewFragment by adding it to a bare FragmentActivity and reading the shadow of its
 * WebView: a URL is loaded as a page, HTML content is loaded as data, and the chrome client grants
 * geolocation only to the page's own origin.
 */
package com.teldevex.driver.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

@RunWith(AppTestRunner.class)
public class WebViewFragmentTest {

    private static ShadowWebView show(boolean isUrl, String content) {
        // commitNow adds the fragment synchronously, so its views exist before findViewById runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebViewFragment.newInstance(isUrl, content)).commitNow();
        ViewGroup web = host.findViewById(R.id.web_parent);
        // Assumes the WebView is the first child of the first child of web_parent.
        return shadowOf((WebView) ((ViewGroup) web.getChildAt(0)).getChildAt(0));
    }

    @Test
    public void showsThePageInItsWebView() {
        // The base URL of the test API comes from the api.url system property.
        String url = System.getProperty("api.url") + "content/1";
        assertEquals(url, show(true, url).getLastLoadedUrl());
    }

    @Test
    public void onlyThePagesOwnOriginGetsTheLocation() {
        String url = System.getProperty("api.url") + "content/1";
        WebChromeClient chrome = show(true, url).getWebChromeClient();
        Uri page = Uri.parse(url);
        boolean[] allowed = new boolean[2];
        chrome.onGeolocationPermissionsShowPrompt(page.getScheme() + "://" + page.getAuthority() + "/", (o, allow, keep) -> allowed[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt("https://elsewhere.example/", (o, allow, keep) -> allowed[1] = allow);
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);
    }

    @Test
    public void showsHtmlContentAsHtml() {
        ShadowWebView view = show(false, "<p>雨天慢行</p>");
        // HTML goes through loadDataWithBaseURL, so no URL is recorded as loaded.
        assertNull(view.getLastLoadedUrl());
        assertEquals("<p>雨天慢行</p> text/html", view.getLastLoadDataWithBaseURL().data + " " + view.getLastLoadDataWithBaseURL().mimeType);
    }
}
