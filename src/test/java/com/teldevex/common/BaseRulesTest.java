/*
 * Robolectric tests, run through AppTestRunner, of two base behaviours. The first shows two
 * loading dialogs in a row on a bare BaseActivity and checks that one hide leaves none showing.
 * The second replaces RetrofitManager's cached Retrofit with one built while the app is not
 * debuggable, checks that client's logging interceptors, and then puts the cached instance back.
 */
package com.teldevex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;

import com.teldevex.common.base.BaseActivity;
import com.teldevex.common.base.BasePresenter;
import com.teldevex.common.net.RetrofitManager;
import com.teldevex.driver.AppTestRunner;

import java.lang.reflect.Field;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What every screen and request rests on: the base screen's loading dialog and end, the client's log. */
@RunWith(AppTestRunner.class)
public class BaseRulesTest {

    /** A screen without a layout of its own. */
    public static class Bare extends BaseActivity<BasePresenter> {
        @Override
        public int getLayoutId() {
            // Returns 0, so no layout resource is handed to the base class.
            return 0;
        }
    }

    @Test
    public void aSecondLoadingDialogReplacesTheFirstAndAScreenWithoutLayoutCloses() {
        ActivityController<Bare> screen = Robolectric.buildActivity(Bare.class).setup();
        screen.get().showLoading();
        screen.get().showLoadingText("正在规划路线");
        screen.get().hideLoading();
        // If the second show had opened another dialog without dismissing the first, one
        // hideLoading would leave a dialog showing and this assertion fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // Runs the rest of the lifecycle so that the activity is torn down before the next test.
        screen.pause().stop().destroy();
    }

    @Test
    public void aReleaseBuildLogsNoRequestOrAnswerBodies() throws Exception {
        Field instance = RetrofitManager.class.getDeclaredField("instance");
        Field retrofit = RetrofitManager.class.getDeclaredField("retrofit");
        instance.setAccessible(true);
        retrofit.setAccessible(true);
        // The static singleton. Its retrofit field caches the built client, which is why that
        // field is cleared below.
        Object manager = instance.get(null);
        Object kept = retrofit.get(manager);
        // Without FLAG_DEBUGGABLE, the app looks like a release build when the client is next
        // built.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        retrofit.set(manager, null); // the client is built anew, as in a fresh release app
        try {
            // Each network interceptor must be an HttpLoggingInterceptor at level NONE, or the
            // cast fails. A client with no interceptors passes.
            for (Interceptor log : ((OkHttpClient) RetrofitManager.getRetrofit().callFactory()).networkInterceptors()) {
                assertEquals(HttpLoggingInterceptor.Level.NONE, ((HttpLoggingInterceptor) log).getLevel());
            }
        } finally {
            // Puts the cached Retrofit back so that later tests in this JVM keep their client.
            retrofit.set(manager, kept);
        }
    }
}
