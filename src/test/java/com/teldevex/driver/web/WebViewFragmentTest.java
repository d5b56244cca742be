package com.teldevex.driver.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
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
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebViewFragment.newInstance(isUrl, content)).commitNow();
        ViewGroup web = host.findViewById(R.id.web_parent);
        return shadowOf((WebView) ((ViewGroup) web.getChildAt(0)).getChildAt(0));
    }

    @Test
    public void showsThePageInItsWebView() {
        String url = System.getProperty("api.url") + "content/1";
        assertEquals(url, show(true, url).getLastLoadedUrl());
    }

    @Test
    public void showsHtmlContentAsHtml() {
        ShadowWebView view = show(false, "<p>雨天慢行</p>");
        assertNull(view.getLastLoadedUrl());
        assertEquals("<p>雨天慢行</p> text/html", view.getLastLoadDataWithBaseURL().data + " " + view.getLastLoadDataWithBaseURL().mimeType);
    }
}
