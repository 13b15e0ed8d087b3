/*
 * Tests forgetpassword. It covers the local checks of member id and caste, the caste list being
 * loaded only once, and the server's three answers, each shown as exactly one of the tcYes, tcNo
 * and tcWrong panels. ask fills and submits the form, then waits until a panel is visible.
 * shownPanel tells which panel that is.
 */
package com.welveza.admin.splashscreendemo;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ForgetPasswordTest extends AppTestBase {

    @Test
    public void missingMemberIdOrCasteShowsTheErrorPanel() {
        forgetpassword forget = start(forgetpassword.class, new Intent());
        select(forget.cateSpinner, "Pillai");
        // No member id is typed, so the id check's message is shown even though a caste is
        // selected.
        click(forget, R.id.bntForget2);
        assertEquals("Wrong Member id", text(forget, R.id.tverrmsg));
        assertEquals("Wrong", shownPanel(forget));

        type(forget, R.id.etmemberid2, "M101");
        select(forget.cateSpinner, "-- Select Caste --");
        click(forget, R.id.bntForget2);
        assertEquals("Please select caste", text(forget, R.id.tverrmsg));
        assertEquals("Wrong", shownPanel(forget));
    }

    @Test
    public void casteListIsLoadedOnceAndAnEmptyOneIsRefused() {
        // The screen starts offline, so its caste list fails to load. A member id alone is then
        // refused for a missing caste.
        ActivityController<forgetpassword> screen = startOffline(forgetpassword.class);
        forgetpassword forget = screen.get();
        type(forget, R.id.etmemberid2, "M101");
        click(forget, R.id.bntForget2);
        assertEquals("Please select caste", text(forget, R.id.tverrmsg));

        online();
        leaveAndReturn(screen);
        leaveAndReturn(screen);
        // After returning twice while online the spinner holds 7 entries, not a doubled list. So a
        // return does not append the list again.
        assertEquals(7, forget.cateSpinner.getAdapter().getCount());
    }

    @Test
    public void serverAnswersYesNoOrWrong() {
        assertEquals("Yes", ask("M101", "Pillai"));
        assertEquals("No", ask("M999", "Pillai"));
        // A known member id with the wrong caste answers Wrong, while an unknown id answers No.
        assertEquals("Wrong", ask("M101", "Nadar"));
    }

    public static String ask(String memberId, String caste) {
        forgetpassword forget = start(forgetpassword.class, new Intent());
        type(forget, R.id.etmemberid2, memberId);
        select(forget.cateSpinner, caste);
        click(forget, R.id.bntForget2);
        waitUntil(() -> shownPanel(forget) != null);
        return shownPanel(forget);
    }

    /** The one panel shown, or null. */
    public static String shownPanel(forgetpassword forget) {
        String shown = null;
        for (Object[] panel : new Object[][] {{forget.tcYes, "Yes"}, {forget.tcNo, "No"}, {forget.tcWrong, "Wrong"}}) {
            if (((View) panel[0]).getVisibility() == View.VISIBLE) {
                // Fails the test if a second panel is also visible, so the answer read is never
                // ambiguous.
                assertNull("two panels shown", shown);
                shown = (String) panel[1];
            }
        }
        return shown;
    }
}
