/*
 * Tests the paid search screen, which a logged-in member reaches from the profile's bottom
 * navigation. The static helpers chain together: searchScreen logs in and opens the search screen,
 * degreeHolders runs a Degree search around the age of member M104 and waits for its list, and
 * details looks a member up by id and waits for the details to load. MemberDetailsTest reuses
 * details.
 */
package com.welveza.admin.splashscreendemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PaidSearchTest extends AppTestBase {

    @Test
    public void wideAgeRangeIsRefused() {
        paidsearch search = searchScreen("priya", "priya123");
        // The same five-year limit as the free search applies: 18 to 24 spans six years.
        select(search.agefrom, "18");
        select(search.ageto, "24");
        click(search, R.id.bntSearch);
        assertEquals("Age only different 5 years", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void searchListsTheViewTableAndARowOpensThatMember() {
        paidsearchresult result = degreeHolders();
        // A layout pass creates the row views, which the loop below reads as children.
        layout(result.RV);
        View arun = null;
        for (int i = 0; i < result.RV.getChildCount(); i++) {
            View row = result.RV.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
            // Only grooms (the bride's view table), only Degree.
            assertTrue(name, name.matches(".* - M1\\d\\d"));
            assertEquals("Degree", ((TextView) row.findViewById(R.id.tvEducation)).getText().toString());
            if (name.equals("Arun Prakash - M104")) arun = row;
        }
        assertNotNull(arun);
        assertEquals("Trichy", ((TextView) arun.findViewById(R.id.tvPlace)).getText().toString());
        // This member's row shows the noimage resource where a photo would be.
        assertEquals(R.drawable.noimage, shadowOf(((ImageView) arun.findViewById(R.id.ivPhoto)).getDrawable()).getCreatedFromResId());

        // Tapping the row opens the details with the row's id and table, the viewer's own id and
        // table, and view_flag set to Yes.
        arun.performClick();
        Intent details = shadowOf(result).getNextStartedActivity();
        assertEquals(memberdetails.class.getName(), details.getComponent().getClassName());
        assertEquals("M104", details.getStringExtra("view_id"));
        assertEquals("groom", details.getStringExtra("view_table"));
        assertEquals("F201", details.getStringExtra("member_id"));
        assertEquals("bride", details.getStringExtra("own_table"));
        assertEquals("Yes", details.getStringExtra("view_flag"));
    }

    @Test
    public void failedPageLoadKeepsTheRowsShown() {
        paidsearchresult result = degreeHolders();
        int rows = result.RV.getAdapter().getItemCount();
        assertTrue(rows > 0);

        // With the network cut, the next page's request fails; the list must keep the row count of
        // the page already shown.
        offline();
        click(result, R.id.action_item3);
        // waitForTasks ensures the failed request's answer has been delivered before the rows are
        // counted.
        waitForTasks();
        assertEquals(rows, result.RV.getAdapter().getItemCount());
    }

    @Test
    public void memberIdSearchOpensThatMember() {
        memberdetails details = details("priya", "priya123", "M101");
        assertEquals("Ravi Kumar", text(details, R.id.tvmembername));
    }

    /** Priya's search for grooms with a Degree around Arun's age, loaded. */
    public static paidsearchresult degreeHolders() {
        paidsearch search = searchScreen("priya", "priya123");
        // The range runs from two years below that member's age to three above it, five years in
        // all, the most the screen accepts.
        select(search.agefrom, String.valueOf(age("1998-07-15") - 2));
        select(search.ageto, String.valueOf(age("1998-07-15") + 3));
        select(search.equ, "Degree");
        click(search, R.id.bntSearch);
        paidsearchresult result = next(search, paidsearchresult.class);
        waitUntil(() -> result.RV.getAdapter() != null);
        return result;
    }

    public static paidsearch searchScreen(String username, String password) {
        profiledetails profile = login(username, password);
        // action_item1 is the search item of the profile's bottom navigation.
        click(profile, R.id.action_item1);
        return next(profile, paidsearch.class);
    }

    /** Opens a member's details by member id from the paid search screen, loaded. */
    public static memberdetails details(String username, String password, String viewId) {
        paidsearch search = searchScreen(username, password);
        type(search, R.id.etmemberid, viewId);
        click(search, R.id.bntmemidSearch);
        memberdetails details = next(search, memberdetails.class);
        // The member id view fills only when the details answer arrives, so an empty view means
        // the screen is still loading.
        waitUntil(() -> details.memberIdView.getText().length() > 0);
        return details;
    }
}
