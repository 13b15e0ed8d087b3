/*
 * Checks that each of the home screen's three buttons starts its own screen; next consumes each
 * started intent, so all three clicks can run on one home screen.
 */
package com.welveza.admin.splashscreendemo;

import android.content.Intent;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    @Test
    public void buttonsOpenMemberLoginFreeSearchAndPhotoUpload() {
        MainActivity home = start(MainActivity.class, new Intent());
        click(home, R.id.bntMemberLogin);
        next(home, memberlogin.class);
        click(home, R.id.bntFreeSearch);
        next(home, freesearch.class);
        click(home, R.id.bntPhotoUpload);
        next(home, photoupload.class);
    }
}
