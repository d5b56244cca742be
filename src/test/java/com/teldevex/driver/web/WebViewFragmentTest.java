package com.teldevex.driver.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class WebViewFragmentTest {

    @Test
    public void showsThePageInItsWebView() {
        String url = System.getProperty("api.url") + "content/1";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebViewFragment.newInstance(true, url)).commitNow();
        ViewGroup web = host.findViewById(R.id.web_parent);
        WebView view = (WebView) ((ViewGroup) web.getChildAt(0)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }
}
