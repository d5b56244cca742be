/*
 * Tests the app-update flow under Robolectric: signing in and building the home activity starts a
 * version check, and each test then drives the UpdateDialog it shows by clicking its views.
 * awaitDialog is the hinge between steps: a click dismisses one dialog and the test waits for the
 * next distinct UpdateDialog before reading its texts. Results are checked through the
 * Application's shadow (granted permissions, started activities) and the notification manager's
 * shadow, which all tests share. Before home() is called, ApiData.load edits the served version
 * record, so one test sees a non-ignorable offer whose apk URL points at local port 1 and another
 * sees the version with flg "2".
 */
package com.teldevex.driver.update;

import static com.teldevex.driver.TestSupport.signIn;
import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldevex.driver.ApiData;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.LjApplication;
import com.teldevex.driver.R;
import com.teldevex.driver.main.MainActivityNew;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class UpdateDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in and opens the home screen, which checks the version; returns the offer. */
    private Dialog home() {
        // Granted before the activity is built, so the home screen starts with location permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn("zhangsan", "abc123");
        Robolectric.buildActivity(MainActivityNew.class).setup();
        // Drops activities started during setup, so the later getNextStartedActivity returns the
        // installer intent and nothing the home screen launched.
        shadowOf(app).clearNextStartedActivities();
        return awaitDialog(null);
    }

    /** Waits for a shown UpdateDialog other than the given one. */
    private static Dialog awaitDialog(Dialog other) {
        // The dismissed dialog stays the latest one until another is shown, so it must be excluded
        // by identity; passing null accepts the first UpdateDialog that is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog() != other
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        View v = d.findViewById(id);
        // Any view that is not VISIBLE (INVISIBLE or GONE) reads as "gone", so one joined string
        // can assert both texts and hidden buttons; a visible view must be a TextView or the cast
        // throws.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "gone";
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void homeOffersTheNewVersionDownloadsAndInstallsIt() {
        Dialog offer = home();
        // The five texts are joined with single spaces; the update content itself carries an
        // embedded newline between its two points.
        assertEquals("发现新版本 1.0.2 1. 优化导航\n2. 修复已知问题 忽略此版本 立即更新", text(offer, R.id.tv_title) + " "
                + text(offer, R.id.tv_version_code) + " " + text(offer, R.id.tv_update_content) + " "
                + text(offer, R.id.tv_ignore_cancel) + " " + text(offer, R.id.tv_update));

        offer.findViewById(R.id.tv_update).performClick();
        assertTrue(shadowOf(offer).hasBeenDismissed());
        assertEquals("正在下载 1.0.2", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        Dialog install = awaitDialog(offer);
        assertEquals("下载完毕 立即安装", text(install, R.id.tv_title) + " " + text(install, R.id.tv_update));
        assertEquals(0, notifications().size());

        install.findViewById(R.id.tv_update).performClick();
        assertTrue(shadowOf(install).hasBeenDismissed());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", installer.getAction() + " " + installer.getType());
        // The installer's data URI must name an existing, non-empty file, i.e. the apk that was
        // downloaded.
        assertTrue(new File(installer.getData().getPath()).length() > 0);
    }

    @Test
    public void notIgnorableOffersCancelAndAFailedDownloadClearsItsNotification() {
        ApiData.load(db -> {
            db.getAsJsonObject("version").addProperty("ignore_able", false);
            db.getAsJsonObject("version").addProperty("apk", "http://127.0.0.1:1/driver.apk");
        });
        Dialog offer = home();
        assertEquals("取消", text(offer, R.id.tv_ignore_cancel));
        offer.findViewById(R.id.tv_ignore_cancel).performClick();
        assertTrue(shadowOf(offer).hasBeenDismissed());

        // A fresh check after cancel shows the offer again as a new dialog instance.
        LjApplication.getUpdateBuilder().check();
        Dialog again = awaitDialog(offer);
        again.findViewById(R.id.tv_update).performClick();
        assertEquals(1, notifications().size());
        // The download to port 1 fails; its notification is removed, and the offer stays the
        // latest dialog because no install prompt follows.
        waitUntil(() -> notifications().isEmpty());
        assertSame(again, ShadowDialog.getLatestDialog()); // no install prompt
    }

    @Test
    public void forcedUpdateHasNoCancelAndKeepsItsInstallDialog() {
        // With flg "2" the offer hides its cancel view, and the install dialog stays attached
        // after its close view is clicked.
        ApiData.load(db -> db.getAsJsonObject("version").addProperty("flg", "2"));
        Dialog offer = home();
        assertEquals("gone", text(offer, R.id.tv_ignore_cancel));
        offer.findViewById(R.id.tv_update).performClick();
        Dialog install = awaitDialog(offer);
        install.findViewById(R.id.tv_update).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        install.findViewById(R.id.iv_close).performClick();
        assertTrue(install.getWindow().getDecorView().isAttachedToWindow());
    }
}
