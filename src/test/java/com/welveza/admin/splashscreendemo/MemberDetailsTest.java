/*
 * Tests the member details screen reached through PaidSearchTest.details, which opens a member by
 * id, and the screens it leads to: the full size photo, the jathagam chart and the contact
 * numbers. Text fields are read straight from their views once details has waited for the member
 * id to appear. Photos arrive later than the text, so they are awaited separately with
 * waitForImage.
 */
package com.welveza.admin.splashscreendemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;

public class MemberDetailsTest extends AppTestBase {

    @Test
    public void showsEveryFieldAndThePhotos() {
        memberdetails details = PaidSearchTest.details("priya", "priya123", "M101");
        assertEquals("M101", text(details, R.id.tvmemberid));
        assertEquals("Saiva Pillai", text(details, R.id.tvsubcaste));
        assertEquals(String.valueOf(age("1996-04-12")), text(details, R.id.tvage));
        assertEquals("Software Engineer", text(details, R.id.tvbusiness));
        assertEquals("Valli", text(details, R.id.tvmoname));
        // sister_brother "2/1/1" and married "1/1/0"
        assertEquals("1", text(details, R.id.tvmale));
        assertEquals("1", text(details, R.id.tvfemale));
        assertEquals("1", text(details, R.id.tvmmale));
        assertEquals("0", text(details, R.id.tvmfemale));
        assertEquals("Tirunelveli", text(details, R.id.tvpoori));
        assertEquals("Middle", text(details, R.id.tvequlevel));
        assertEquals("Sukra Dasa", text(details, R.id.tvthesai));
        // ymd "5/3/12"
        assertEquals("5", text(details, R.id.tvyear));
        assertEquals("3", text(details, R.id.tvmonth));
        assertEquals("12", text(details, R.id.tvday));
        assertEquals("Non-smoker", text(details, R.id.tvtemp3));

        // The first photo must load and be shown as a rounded drawable, while the second slot
        // keeps the noimage resource and tapping it starts no screen.
        waitForImage(() -> details.photoView1.getDrawable() instanceof RoundedBitmapDrawable);
        assertEquals(R.drawable.noimage, shadowOf(details.photoView2.getDrawable()).getCreatedFromResId());
        details.photoView2.performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void fullImageShowsThePhotoAndATapClosesIt() {
        memberdetails details = PaidSearchTest.details("ravi", "ravi123", "F201");
        // The second photo must have loaded before the tap, as the full image screen is expected
        // to open only then, carrying that photo's path.
        waitForImage(() -> details.photoView2.getDrawable() instanceof RoundedBitmapDrawable);
        details.photoView2.performClick();
        fullimageview full = next(details, fullimageview.class);
        assertEquals("https://www.profiles.example/photoms/F201b.png", full.imagePath);
        ImageView image = full.imageView;
        waitForImage(() -> image.getDrawable() instanceof BitmapDrawable);
        // A tap on the full image finishes its screen.
        image.performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void jathagamShowsTheTwelveRasiAndAmsamCells() {
        memberdetails details = PaidSearchTest.details("ravi", "ravi123", "F201");
        click(details, R.id.bntjathegam);
        jothgam chart = next(details, jothgam.class);
        // Splitting with limit -1 keeps every empty field, so each array has exactly twelve
        // entries and an empty cell is compared as an empty string.
        String[] rasi = "Ma|La||Su|Me|Ve||Ju|Sa|Mo||Ra".split("\\|", -1);
        String[] amsam = "|Ju|Ra|Ma||Su|Me|La|Ve||Mo|Sa".split("\\|", -1);
        int[] rasiCells = {R.id.tvr1, R.id.tvr2, R.id.tvr3, R.id.tvr4, R.id.tvr5, R.id.tvr6, R.id.tvr7, R.id.tvr8, R.id.tvr9, R.id.tvr10, R.id.tvr11, R.id.tvr12};
        int[] amsamCells = {R.id.tva1, R.id.tva2, R.id.tva3, R.id.tva4, R.id.tva5, R.id.tva6, R.id.tva7, R.id.tva8, R.id.tva9, R.id.tva10, R.id.tva11, R.id.tva12};
        for (int i = 0; i < 12; i++) {
            // The message names the failing cell, such as Rasi3 for the third rasi cell.
            assertEquals("Rasi" + (i + 1), rasi[i], text(chart, rasiCells[i]));
            assertEquals("Amsam" + (i + 1), amsam[i], text(chart, amsamCells[i]));
        }
    }

    @Test
    public void contactOpensTheContactNumbersOfThisMember() {
        memberdetails details = PaidSearchTest.details("ravi", "ravi123", "F201");
        click(details, R.id.bntphoneno);
        contactnos contact = next(details, contactnos.class);
        // Viewed from the M101 account, the contact screen is titled with the viewed member's name
        // and id, and its intent carries the viewer's own id and the table being viewed.
        assertEquals("Priya Lakshmi - F201", text(contact, R.id.tvTitle6));
        assertEquals("M101", contact.intent.getStringExtra("member_id"));
        assertEquals("bride", contact.intent.getStringExtra("view_table"));
    }
}
