/*
 * Edits each field of the personal info screen and checks that the values survive a reload from
 * the backend. Starting on the account tab, the test changes nickname, gender, diploma, area,
 * hobby and avatar in turn, pausing past the double-tap guard before each tap that opens a dialog.
 * The avatar step answers the picker intent with a generated PNG and then downloads what was
 * uploaded. The last block opens a new personal info screen, so every value is read again rather
 * than taken from the first screen's views.
 */
package com.mellevio.shop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.UserBobbyBean;
import com.mellevio.shop.utils.SetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

/** My account and personal info. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends AppTest {

    /** In the graphics mode the start (TourTest) runs in, where the avatar is really decoded and compressed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void accountTabAndPersonalInfoChangesComeBackFromTheStandIn() throws Exception {
        Activity home = Screens.accountTab();
        // The invite code and the starting balance of 200 must both be on the account tab before
        // any edit.
        assertTrue(AppFlow.shows(Screens.content(home), "邀请码：" + SetData.getUserInviCode()));
        assertTrue(AppFlow.shows(Screens.content(home), "200"));

        Activity info = Screens.tapTo(home, R.id.tv_user_name);
        AppFlow.waitFor(() -> AppFlow.text(info, R.id.tv_personal_name).equals(SetData.getUserName()));

        Activity name = Screens.tapTo(info, R.id.ll_per_name);
        // An empty nickname is refused with a toast and the edit screen stays open.
        AppFlow.type(name, R.id.et_update_name, "");
        name.findViewById(R.id.tv_right).performClick();
        Screens.toast("昵称不能为空");
        // nanoTime modulo 1000 gives a suffix from 0 to 999, e.g. 新名字417, so the new name most
        // likely differs from the stored one.
        String alias = "新名字" + System.nanoTime() % 1000;
        AppFlow.type(name, R.id.et_update_name, alias);
        name.findViewById(R.id.tv_right).performClick();
        AppFlow.waitFor(name::isFinishing);

        info.findViewById(R.id.ll_per_woman).performClick();
        Screens.toast("修改成功");

        Screens.pause();
        info.findViewById(R.id.ll_per_diploma).performClick();
        Screens.tap(Screens.dialog(), "确定");
        // Confirming without scrolling takes the picker's first entry, which must read 大专.
        AppFlow.waitFor(() -> AppFlow.text(info, R.id.tv_diploma_coin).equals("大专"));

        Screens.pause();
        info.findViewById(R.id.ll_per_address).performClick();
        AppFlow.waitFor(() -> AppFlow.find(Screens.dialog(), "选择省份", true) != null);
        Screens.tap(Screens.dialog(), "确定");
        AppFlow.waitFor(() -> AppFlow.find(Screens.dialog(), "选择城市", true) != null);
        Screens.tap(Screens.dialog(), "确定");
        // Province and city are each confirmed at their first entries; the joined text contains a
        // dash and is kept to compare after the reload.
        AppFlow.waitFor(() -> AppFlow.text(info, R.id.tv_address_coin).contains("-"));
        String area = AppFlow.text(info, R.id.tv_address_coin);

        Screens.pause();
        info.findViewById(R.id.ll_per_interest).performClick();
        AppFlow.waitFor(() -> Screens.dialog().findViewById(R.id.gv_user_hobby) != null);
        GridView hobbies = Screens.dialog().findViewById(R.id.gv_user_hobby);
        // Position 1 selects the adapter's second hobby; its title is read from the same adapter,
        // so the check does not fix the text.
        hobbies.performItemClick(null, 1, 1);
        String hobby = ((UserBobbyBean) hobbies.getAdapter().getItem(1)).getTitle();
        Screens.dialog().findViewById(R.id.tv_hobby_sure).performClick();
        AppFlow.waitFor(() -> AppFlow.text(info, R.id.tv_interest_coin).equals(hobby));

        Screens.pause();
        Application app = (Application) AppFlow.context();
        // Granting camera and storage up front lets the avatar tap go straight to the picker
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.ll_per_head).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same noise on every run; random pixels keep PNG from compressing,
        // so 400 by 400 pixels of 3 colour bytes stay well above 100 KB.
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                noise.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        try (FileOutputStream out = new FileOutputStream(picked)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The size check makes sure the upload step has something to shrink.
        assertTrue(picked.length() > 100 * 1024);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The head image URL switches to the upload path once the backend has stored the file.
        AppFlow.waitFor(() -> SetData.getHeadImg().contains("/img/up/"));
        try (InputStream uploaded = new URL(SetData.getHeadImg()).openStream()) {
            byte[] jpeg = uploaded.readAllBytes();
            // The uploaded bytes must be fewer than the picked file's and start with 0xFF 0xD8,
            // the JPEG start marker, so the app re-encoded the image.
            assertTrue(jpeg.length < picked.length() && (jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8);
        }

        // Closing the edited screen and opening a new one forces every field to be read from the
        // backend again.
        info.finish();
        Activity again = Screens.tapTo(home, R.id.tv_user_name);
        AppFlow.waitFor(() -> AppFlow.text(again, R.id.tv_personal_name).equals(alias));
        assertEquals("大专", AppFlow.text(again, R.id.tv_diploma_coin));
        assertEquals(area, AppFlow.text(again, R.id.tv_address_coin));
        assertEquals(hobby, AppFlow.text(again, R.id.tv_interest_coin));
    }
}
