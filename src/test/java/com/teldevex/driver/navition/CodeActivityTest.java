/*
 * Opens the QR-code screen with an image URL served by the test server and checks its title and
 * tip text. It then waits until the image view holds a drawable.
 */
package com.teldevex.driver.navition;

import static com.teldevex.driver.TestSupport.waitUntil;
import static com.teldevex.driver.navition.Trip.open;
import static com.teldevex.driver.navition.Trip.started;
import static com.teldevex.driver.navition.Trip.text;
import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.teldevex.common.utils.StringUtils;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CodeActivityTest {

    @After
    public void closeScreens() {
        Trip.closeAll();
    }

    @Test
    public void showsTheTripsQrImageAndTheTip() {
        // The URL points at the test server's files path, so the image load is answered inside the
        // test.
        String url = AppTestRunner.server.baseUrl() + "files/qr/D1001.png";
        CodeActivity code = open(CodeActivity.class, started(caller -> CodeActivity.show(caller, url)));
        assertEquals("二维码", text(code, com.teldevex.common.R.id.tv_title));
        // The tip is compared with whatever StringUtils.getCodeStr() returns, so the assertion
        // follows that helper rather than a fixed text.
        assertEquals(StringUtils.getCodeStr().toString(), text(code, R.id.tv_tip));
        ImageView image = code.findViewById(R.id.iv_code);
        // no placeholder: a drawable is the picture the stand-in served
        waitUntil(() -> image.getDrawable() != null);
    }
}
