/*
 * Shows CodeDialog with the URL of a QR code image and checks that the image is loaded into its
 * view while the dialog is showing.
 */
package com.teldevex.driver.update;

import static com.teldevex.driver.TestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class CodeDialogTest {

    @Test
    public void showsTheImageAtItsUrl() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The base URL is read from the api.url system property.
        CodeDialog dialog = new CodeDialog(host, System.getProperty("api.url") + "files/qr/D1001.png");
        dialog.show();
        ImageView code = dialog.findViewById(R.id.iv_code);
        // The image arrives after show returns, so the test waits for a drawable.
        waitUntil(() -> code.getDrawable() != null);
        assertTrue(dialog.isShowing());
    }
}
