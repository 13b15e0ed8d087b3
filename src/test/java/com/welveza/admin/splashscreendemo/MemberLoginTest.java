/*
 * Tests the member login screen: a correct login opens the profile screen with the member's id,
 * tables and photo in its intent extras, while a wrong password or a failed request shows an alert
 * and starts no screen. Alerts come from the background answer, so the tests wait for them instead
 * of checking right after the click. The register and forget buttons are checked to start their
 * own screens.
 */
package com.welveza.admin.splashscreendemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MemberLoginTest extends AppTestBase {

    @Test
    public void memberOpensProfileWithTheirDetails() {
        profiledetails profile = login("ravi", "ravi123");
        Bundle extras = profile.getIntent().getExtras();
        // This account is in the groom table and is set up to view the bride table.
        assertEquals("M101", extras.getString("member_id"));
        assertEquals("groom", extras.getString("own_table"));
        assertEquals("bride", extras.getString("view_table"));
        assertEquals("Ravi Kumar", text(profile, R.id.tvmname));
        assertEquals("Pillai", text(profile, R.id.tvcaste));
        assertEquals("2036-12-31", text(profile, R.id.tvlastday));
        assertEquals("M101.png", extras.getString("photo"));
    }

    @Test
    public void memberWithoutPhotoLogsIn() {
        profiledetails profile = login("arun", "arun123");
        assertEquals("Arun Prakash", text(profile, R.id.tvmname));
        // A member without a photo still gets the extra, set to an empty string rather than left
        // out, which would read as null.
        assertEquals("", profile.getIntent().getStringExtra("photo"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        memberlogin login = start(memberlogin.class, new Intent());
        type(login, R.id.et_username, "ravi");
        type(login, R.id.et_userpass, "wrong");
        click(login, R.id.bntLogin);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The alert shows the server's message text.
        assertEquals("Invalid username or password", shadowOf(dialog).getMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void failedRequestShowsAnError() {
        // The network is cut before the screen starts, so the login request fails to connect; the
        // @After method in AppTestBase restores it after each test.
        offline();
        memberlogin login = start(memberlogin.class, new Intent());
        type(login, R.id.et_username, "ravi");
        type(login, R.id.et_userpass, "ravi123");
        click(login, R.id.bntLogin);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Network Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerAndForgetOpenTheirScreens() {
        memberlogin login = start(memberlogin.class, new Intent());
        click(login, R.id.bntRegister2);
        next(login, free_register.class);
        // A second login screen is started for the forget button.
        login = start(memberlogin.class, new Intent());
        click(login, R.id.bntForget);
        next(login, forgetpassword.class);
    }
}
