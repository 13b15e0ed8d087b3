/*
 * Tests the photo upload screen: loading its caste list, picking a photo through a gallery result,
 * uploading it, and the messages for a failed upload and for details that match no member. A
 * successful upload is confirmed by logging in as that member and reading the new photo path.
 * Native graphics mode lets the picked file be decoded into a real bitmap.
 */
package com.welveza.admin.splashscreendemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUploadTest extends AppTestBase {

    @Test
    public void pickedPhotoIsUploadedAndBecomesTheMembersPhoto() {
        photoupload upload = start(photoupload.class, new Intent());
        // The caste list counts as loaded when it holds seven entries.
        waitUntil(() -> upload.caste.getAdapter().getCount() == 7);
        type(upload, R.id.etmemberid2, "M106");
        select(upload.caste, "Gounder");
        type(upload, R.id.etphoneno, "9840011601");
        click(upload, R.id.bntPhotoChoose);
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        // The pick is started for a result with request code 143, and receiveResult answers that
        // same intent, so the screen gets the picked photo under that code.
        assertEquals(143, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, shadowOf(upload).getNextStartedActivity().getAction());
        // An image file under the project's stubs/photos folder is returned as the picked photo.
        Uri photo = Uri.fromFile(new File("stubs/photos/M105.png").getAbsoluteFile());
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // A 64 pixel wide bitmap on screen shows that the picked file was decoded and displayed.
        assertEquals(64, ((BitmapDrawable) upload.img_profile.getDrawable()).getBitmap().getWidth());

        click(upload, R.id.bntPhotoUpload);
        // After the upload the screen starts the home screen, which is awaited before the toast is
        // read.
        waitForStart(upload);
        assertEquals("Photo uploaded successfully", ShadowToast.getTextOfLatestToast());
        next(upload, MainActivity.class);
        assertTrue(upload.isFinishing());

        // The member's photo path now names a .jpg file starting with M106_ followed by digits.
        assertTrue(login("senthil", "senthil123").photoPath.matches("https://app.example/photoms/M106_\\d+\\.jpg"));
    }

    @Test
    public void casteListIsLoadedOnceAndAFailedUploadIsShown() {
        // Started offline, the caste list fails to load, so the upload is refused for a missing
        // caste.
        ActivityController<photoupload> screen = startOffline(photoupload.class);
        photoupload upload = screen.get();
        type(upload, R.id.etmemberid2, "M106");
        type(upload, R.id.etphoneno, "9840011601");
        click(upload, R.id.bntPhotoUpload);
        assertEquals("Please select caste", ShadowToast.getTextOfLatestToast());

        online();
        // Returning twice after going back online must leave seven castes, not fourteen, so the
        // list is not added to again on each return.
        leaveAndReturn(screen);
        leaveAndReturn(screen);
        assertEquals(7, upload.caste.getAdapter().getCount());

        select(upload.caste, "Gounder");
        // With the network cut again, the upload itself fails: a Network Error toast, no new
        // screen, and the screen stays open.
        offline();
        click(upload, R.id.bntPhotoUpload);
        waitForTasks();
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(upload).getNextStartedActivity());
        assertFalse(upload.isFinishing());
    }

    @Test
    public void detailsOfNoMemberAreRefused() {
        photoupload upload = start(photoupload.class, new Intent());
        type(upload, R.id.etmemberid2, "M106");
        select(upload.caste, "Gounder");
        type(upload, R.id.etphoneno, "9000000000");
        click(upload, R.id.bntPhotoUpload);
        // The refusal is awaited through the screen that is started, before its toast is read.
        waitForStart(upload);
        assertEquals("Member id, caste and phone number do not match", ShadowToast.getTextOfLatestToast());
    }
}
