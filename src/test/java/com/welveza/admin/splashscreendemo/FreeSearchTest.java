/*
 * Tests the free search screen's input checks and its paged result list, using the AppTestBase
 * helpers to start screens and wait for background answers. The static helpers here work together:
 * search fills the four spinners and returns the result screen once its list has an adapter, page
 * taps a navigation item and waits for a different adapter, title reads the page label, and rows
 * lays the list out so its visible rows can be read as text.
 */
package com.welveza.admin.splashscreendemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FreeSearchTest extends AppTestBase {

    @Test
    public void wideAgeRangeAndMissingCasteAreRefused() {
        freesearch search = start(freesearch.class, new Intent());
        // The caste list loads in the background, so the wait ensures it has arrived; no caste is
        // then picked, which is what makes the caste message appear.
        waitUntil(() -> search.casteSpinner.getAdapter().getCount() > 1);
        select(search.ageFromSpinner, "18");
        select(search.ageToSpinner, "24");
        click(search, R.id.bntSearch);
        assertTrue(ShadowToast.showedToast("Please select caste"));
        // 18 to 24 spans six years, one more than the screen allows, so one tap is expected to
        // show both toasts.
        assertTrue(ShadowToast.showedToast("Age only different 5 years"));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void invertedAgesOrNoCasteListAreRefused() {
        freesearch search = start(freesearch.class, new Intent());
        select(search.casteSpinner, "Pillai");
        select(search.ageFromSpinner, "30");
        // Running from 30 down to 25 is refused with the same age message, even though a caste is
        // chosen.
        select(search.ageToSpinner, "25");
        click(search, R.id.bntSearch);
        assertEquals("Age only different 5 years", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // Started with no network, the caste list never loads, so the latest toast after the tap
        // is the caste message.
        freesearch offlineSearch = startOffline(freesearch.class).get();
        click(offlineSearch, R.id.bntSearch);
        assertEquals("Please select caste", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offlineSearch).getNextStartedActivity());
    }

    @Test
    public void searchListsMatchingMembersAndPagesBy50() {
        // The range starts two years below the age of the member born 1998-07-15 and spans five
        // years, so that member falls inside it on any run date.
        freesearchresult result = search("Pillai", "Degree", age("1998-07-15") - 2);
        assertTrue(rows(result.recyclerView).contains("Register No : M104\nName : Arun Prakash\nCaste : Pillai"
                + "\nDate of Birth : 1998-07-15\nEducation : Degree\nJob : Accountant\nWorking place : Trichy Income : 40000"
                + "\nCity : Trichy\nStar : Poosam"));
        // Every visible row must carry the chosen caste, not only the row checked above.
        for (String row : rows(result.recyclerView)) assertTrue(row.contains("Caste : Pillai\n"));

        // action_item3 moves forward one page: the offset grows from 0 to 50, the label reads Page
        // : 2, and this search has nothing on that page.
        page(result, R.id.action_item3);
        assertEquals("50", result.startOffset);
        assertEquals("Page : 2", title(result));
        assertEquals(0, result.recyclerView.getAdapter().getItemCount());

        page(result, R.id.action_item1);
        assertEquals("0", result.startOffset);
        assertEquals("Page : 1", title(result));
        assertTrue(result.recyclerView.getAdapter().getItemCount() > 0);

        // Previous on the first page stays on it.
        page(result, R.id.action_item1);
        assertEquals("0", result.startOffset);
        assertEquals("Page : 1", title(result));
        assertTrue(result.recyclerView.getAdapter().getItemCount() > 0);
    }

    /**
     * The age range is ageFrom to ageFrom + 5, the widest span the screen accepts.
     */
    public static freesearchresult search(String caste, String education, int ageFrom) {
        freesearch search = start(freesearch.class, new Intent());
        select(search.ageFromSpinner, String.valueOf(ageFrom));
        select(search.ageToSpinner, String.valueOf(ageFrom + 5));
        select(search.casteSpinner, caste);
        select(search.educationSpinner, education);
        click(search, R.id.bntSearch);
        freesearchresult result = next(search, freesearchresult.class);
        waitUntil(() -> result.recyclerView.getAdapter() != null);
        return result;
    }

    public static void page(freesearchresult result, int item) {
        // The wait compares adapter references, so it ends only once the screen has set a
        // different adapter after the tap; reusing the same adapter would time out.
        RecyclerView.Adapter before = result.recyclerView.getAdapter();
        click(result, item);
        waitUntil(() -> result.recyclerView.getAdapter() != before);
    }

    public static String title(freesearchresult result) {
        // The page label is the title of the navigation's middle item, action_item2.
        BottomNavigationView navigation = (BottomNavigationView) result.findViewById(R.id.freenavigation);
        return navigation.getMenu().findItem(R.id.action_item2).getTitle().toString();
    }

    /** The text of each row on screen. */
    public static List<String> rows(RecyclerView list) {
        // Without a measure and layout pass the list has no child views, so only rows that fit the
        // 480 by 4000 frame are read.
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
        return rows;
    }
}
