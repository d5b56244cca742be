/*
 * Tests the driver-profile screen. It shows the driver's name and phone and loads four photos over
 * their placeholders. It also lets the driver pick, upload and save a new head photo. The pick is
 * answered by writing a small PNG into the cache directory and returning its file Uri through
 * receiveResult. The second test uses two drivers to show that saving needs an uploaded photo, and
 * that for the second driver the save button is hidden and the photo row starts nothing.
 */
package com.teldevex.driver.account;

import static com.teldevex.driver.TestSupport.waitUntil;
import static com.teldevex.driver.account.FindPwdActTest.text;
import static com.teldevex.driver.account.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.teldevex.common.manager.UserInfoManager;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;
import com.teldevex.driver.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class UserInfoActTest {

    @Test
    public void showsTheDriverAndSavesAPickedHeadPhoto() throws IOException {
        TestSupport.signIn("zhangsan", "abc123");
        UserInfoAct info = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        assertEquals("张三", text(info, R.id.et_input_name));
        assertEquals("13800000001", text(info, R.id.et_input_phone));
        // photos and placeholders are parallel arrays. Each image counts as loaded once it shows a
        // drawable not built from the placeholder at the same index.
        int[] photos = {R.id.iv_pic, R.id.iv_sed, R.id.iv_card, R.id.iv_thd};
        int[] placeholders = {R.mipmap.icon_user_photo, R.mipmap.bg_place_drive_card, R.mipmap.bg_place_id_card,
                R.mipmap.bg_place_work_card};
        waitUntil(() -> {
            for (int i = 0; i < photos.length; i++) {
                Drawable d = ((ImageView) info.findViewById(photos[i])).getDrawable();
                // A null drawable, or one still built from the placeholder, means that image has
                // not arrived yet.
                if (d == null || shadowOf(d).getCreatedFromResId() == placeholders[i]) {
                    return false;
                }
            }
            return true;
        });
        // For this driver the save button is visible.
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_commit).getVisibility());

        info.findViewById(R.id.ll_choose_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(info.getCacheDir(), "me.png");
        // A 40×40 ARGB bitmap compressed to PNG at quality 100 is the picked image. The stream is
        // closed before the result is delivered, so the file is complete when it is read.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView head = info.findViewById(R.id.iv_pic);
        // Kept so the preview can be detected: the head image must become a different drawable,
        // not the same one.
        Drawable before = head.getDrawable();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // previewed at once, and uploaded: the save button turns
        waitUntil(() -> head.getDrawable() != before && shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.icon_user_photo
                && shadowOf(info.findViewById(R.id.tv_commit).getBackground()).getCreatedFromResId()
                == R.drawable.shape_gradient_btn_corners5);
        // Saving after the upload finishes the screen and stores the returned address as the head
        // URL.
        info.findViewById(R.id.tv_commit).performClick();
        waitUntil(info::isFinishing);
        assertEquals("修改成功", toast());
        // The stored URL ends in /wl/files/up/, then digits and .png.
        assertTrue(UserInfoManager.getInstance().getUserInfo().getHeadUrl().matches("http://.*/wl/files/up/\\d+\\.png"));
    }

    @Test
    public void savingNeedsAnUploadedPhotoAndOnlyExternalDriversEdit() {
        TestSupport.signIn("zhangsan", "abc123");
        UserInfoAct info = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        // With no photo picked, saving is refused locally with a toast and the screen stays open.
        info.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择要修改的图片", toast());
        assertFalse(info.isFinishing());

        UserInfoManager.getInstance().clearData();
        TestSupport.signIn("lisi", "lisi8888");
        UserInfoAct other = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        // For this driver the save button is GONE.
        assertEquals(View.GONE, other.findViewById(R.id.tv_commit).getVisibility());
        // Each call removes one queued intent until none remain, so the null check after the click
        // sees only what the photo row starts.
        while (shadowOf(other).getNextStartedActivity() != null) {
            // drop what signing in started
        }
        other.findViewById(R.id.ll_choose_photo).performClick();
        // For this driver the photo row opens no picker.
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
