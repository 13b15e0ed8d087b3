/*
 * Tests the profile screen that login opens: its fields, its circular photo that opens full size,
 * and that the bottom navigation and the options menu start the same screens. Each navigation item
 * is paired with a menu item, and their started intents are compared by component and extras. The
 * navigation items are then checked one by one for the screen and extras they pass on.
 */
package com.welveza.admin.splashscreendemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.Test;

public class ProfileTest extends AppTestBase {

    @Test
    public void showsTheMembersRoundPhotoWhichOpensFullSize() {
        profiledetails profile = login("priya", "priya123");
        assertEquals("Lakshmanan", text(profile, R.id.tvfaname));
        assertEquals("10", text(profile, R.id.tvbalance));
        assertEquals("30", text(profile, R.id.tvallocate));
        ImageView photo = (ImageView) profile.findViewById(R.id.mphoto);
        // The photo arrives later than the text and must be shown as a circular rounded drawable.
        waitForImage(() -> photo.getDrawable() instanceof RoundedBitmapDrawable);
        assertTrue(((RoundedBitmapDrawable) photo.getDrawable()).isCircular());
        photo.performClick();
        fullimageview full = next(profile, fullimageview.class);
        assertEquals("https://app.example/photoms/F201.png", full.imagePath);
    }

    @Test
    public void bottomNavigationAndMenuOpenSearchMyAccountAndLogin() {
        profiledetails profile = login("priya", "priya123");
        // A PopupMenu supplies a real Menu object for the screen's options menu to be built into.
        Menu menu = new PopupMenu(profile, profile.photoView).getMenu();
        assertTrue(profile.onCreateOptionsMenu(menu));
        // Each pair holds a navigation item and its menu counterpart: search, my account and
        // logout.
        for (int[] ids : new int[][] {{R.id.action_item1, R.id.search}, {R.id.action_item2, R.id.myaccount}, {R.id.action_item3, R.id.logout}}) {
            click(profile, ids[0]);
            Intent fromNavigation = shadowOf(profile).getNextStartedActivity();
            profile.onOptionsItemSelected(menu.findItem(ids[1]));
            Intent fromMenu = shadowOf(profile).getNextStartedActivity();
            assertEquals(fromNavigation.getComponent(), fromMenu.getComponent());
            // Bundles are compared through their string form, so matching keys and values pass.
            assertEquals(String.valueOf(fromNavigation.getExtras()), String.valueOf(fromMenu.getExtras()));
        }
        // One of the taps above logs out, which finishes the profile screen.
        assertTrue(profile.isFinishing());

        click(profile, R.id.action_item1);
        paidsearch search = next(profile, paidsearch.class);
        // The F201 account searches the groom table, while its own details are in the bride table.
        assertEquals("F201", search.bundle.getString("member_id"));
        assertEquals("groom", search.bundle.getString("view_table"));
        click(profile, R.id.action_item2);
        memberdetails account = next(profile, memberdetails.class);
        assertEquals("F201", account.intent.getStringExtra("view_id"));
        assertEquals("bride", account.intent.getStringExtra("view_table"));
        click(profile, R.id.action_item3);
        next(profile, memberlogin.class);
    }
}
