/*
 * Tests the contactnos screen reached from a member's details. It checks that numbers are shown
 * with the balance left and the validity date, and that a repeat view keeps the balance and
 * reports today as the last view. A member's own record shows the numbers with tvnoownuse hidden.
 * An expired membership or a used-up balance shows a refusal instead. contact reaches the screen
 * through PaidSearchTest.details, and loaded waits until the first number field has text.
 */
package com.welveza.admin.splashscreendemo;

import static org.junit.Assert.*;

import android.view.View;

import java.time.LocalDate;

import org.junit.Test;

public class ContactNumbersTest extends AppTestBase {

    @Test
    public void numbersWithTheBalanceLeftAndTheLastView() {
        contactnos first = contact("arun", "arun123", "F202");
        assertEquals("9840022201", text(first, R.id.tvcontactno1));
        assertEquals("9840022202", text(first, R.id.tvcontactno2));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvnoownuse).getVisibility());
        assertEquals("2036-12-31", text(first, R.id.tvto_date));
        // The balance left, here 4, appears in the description between spaces.
        assertTrue(text(first, R.id.tvdesc2).contains(" 4 "));
        assertEquals(View.GONE, first.findViewById(R.id.tvdesc3).getVisibility());

        // A second view costs nothing and tells when the numbers were seen.
        contactnos again = contact("arun", "arun123", "F202");
        assertTrue(text(again, R.id.tvdesc2).contains(" 4 "));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvdesc3).getVisibility());
        // tvdesc3 is hidden on the first view and shown from the second, carrying today's
        // yyyy-MM-dd date.
        assertTrue(text(again, R.id.tvdesc3).contains(" " + LocalDate.now() + " "));
    }

    @Test
    public void ownRecordShowsTheOwnNumbers() {
        profiledetails profile = login("divya", "divya123");
        click(profile, R.id.action_item2);
        memberdetails account = next(profile, memberdetails.class);
        // Waits until the member id text has been filled in, so the phone button is clicked on a
        // loaded record.
        waitUntil(() -> account.memberIdView.getText().length() > 0);
        click(account, R.id.bntphoneno);
        contactnos own = loaded(next(account, contactnos.class));
        assertEquals("9840022201", text(own, R.id.tvcontactno1));
        assertEquals(View.GONE, own.findViewById(R.id.tvnoownuse).getVisibility());
    }

    @Test
    public void expiredMembershipAndUsedUpBalanceAreRefused() {
        contactnos expired = contact("suresh", "suresh123", "F203");
        // On refusal, the reason takes the first number's place and the second field stays empty.
        assertEquals("Your membership expired on 2024-12-31", text(expired, R.id.tvcontactno1));
        assertEquals("", text(expired, R.id.tvcontactno2));
        assertEquals(View.GONE, expired.findViewById(R.id.tvnoownuse).getVisibility());

        contactnos noBalance = contact("karthik", "karthik123", "F203");
        assertEquals("You have no balance left to view contact numbers", text(noBalance, R.id.tvcontactno1));
        assertEquals(View.GONE, noBalance.findViewById(R.id.tvnoownuse).getVisibility());
    }

    public static contactnos contact(String username, String password, String viewId) {
        memberdetails details = PaidSearchTest.details(username, password, viewId);
        click(details, R.id.bntphoneno);
        return loaded(next(details, contactnos.class));
    }

    public static contactnos loaded(contactnos contact) {
        // Any text in the first field counts as loaded, whether a number or a refusal. Callers
        // check its content themselves.
        waitUntil(() -> text(contact, R.id.tvcontactno1).length() > 0);
        return contact;
    }
}
