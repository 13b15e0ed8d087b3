/*
 * Tests free_register together with store_freeregister. It covers field errors and toasts, the
 * caste list and its placeholder first entry, the dd.MM.yyyy label set by the date picker, and a
 * full registration run through the service to the result dialog. Each refusal test also checks
 * that no service was started. fill enters a valid form apart from the date. register hands a
 * captured service intent to the service and returns the dialog message that follows.
 */
package com.welveza.admin.splashscreendemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FreeRegisterTest extends AppTestBase {

    @Test
    public void incompleteFormShowsTheErrorsAndSendsNothing() {
        free_register register = start(free_register.class, new Intent());
        // Only a short contact number is typed, so all four field errors and the failure toast are
        // expected. The button stays enabled for another try.
        type(register, R.id.etPhoneno, "98765");
        click(register, R.id.bntRegister);
        assertEquals("Please Enter valid Name", error(register, R.id.etName));
        assertEquals("Please Enter valid Father Name", error(register, R.id.etFathername));
        assertEquals("Please Enter valid City", error(register, R.id.etCity));
        assertEquals("Please Enter valid Contact No", error(register, R.id.etPhoneno));
        assertEquals("Registeration has Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.bntRegister).isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void contactNumberUnderTenCharactersIsRefusedAlone() {
        // "900000000" has nine characters. With every other field valid, only the contact field
        // gets an error.
        free_register register = fill("Kumar", "900000000");
        click(register, R.id.bntRegister);
        assertEquals("Please Enter valid Contact No", error(register, R.id.etPhoneno));
        assertNull(error(register, R.id.etName));
        assertNull(error(register, R.id.etCity));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void casteListIsLoadedOnceAndACasteMustBeChosen() {
        ActivityController<free_register> screen = startOffline(free_register.class);
        free_register register = screen.get();
        type(register, R.id.etName, "Kumar");
        type(register, R.id.etFathername, "Raman");
        type(register, R.id.etCity, "Salem");
        type(register, R.id.etPhoneno, "9000000003");
        // No caste list could be loaded.
        click(register, R.id.bntRegister);
        assertTrue(ShadowToast.showedToast("Please select caste"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        online();
        leaveAndReturn(screen);
        leaveAndReturn(screen);
        // 7 entries after two returns show the list was loaded only once.
        assertEquals(7, register.casteSpin.getAdapter().getCount());
        // The list's first entry asks for a caste and is none.
        click(register, R.id.bntRegister);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void fullFormIsStoredByTheServerAndOkClosesTheScreen() {
        free_register register = fill("Kumar", "9000000002");
        register.findViewById(R.id.btnDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the button reads 05.03.1995.
        picker.updateDate(1995, 2, 5);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("05.03.1995", ((Button) register.findViewById(R.id.btnDob)).getText().toString());
        click(register, R.id.bntRegister);

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(store_freeregister.class.getName(), service.getComponent().getClassName());
        assertEquals("Nadar", service.getStringExtra("caste"));
        // The registration number's trailing digits vary, so they are stripped before comparing.
        assertEquals("Thank you Kumar, your free registration number is FR",
                register(service).replaceAll("[0-9]+$", ""));
        // The server kept the first registration, so the same number is refused now.
        assertEquals("The contact number 9000000002 is already registered", register(service));

        // Pressing OK on the result dialog finishes the registration screen.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(register.isFinishing());
    }

    /** Runs the service as the host does and returns the message of the dialog it leads to. */
    public static String register(Intent service) {
        // The dialog shown before is kept, so the wait can tell a new dialog from it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The captured intent is handed to the service as the host would. waitUntil then idles the
        // main looper until the result dialog appears.
        Robolectric.buildIntentService(store_freeregister.class, service).create().startCommand(0, 1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    public static free_register fill(String name, String contact) {
        free_register register = start(free_register.class, new Intent());
        type(register, R.id.etName, name);
        type(register, R.id.etFathername, "Raman");
        type(register, R.id.etCity, "Salem");
        type(register, R.id.etPhoneno, contact);
        select(register.casteSpin, "Nadar");
        return register;
    }

    public static CharSequence error(free_register register, int id) {
        CharSequence error = ((EditText) register.findViewById(id)).getError();
        // Returns null when the field has no error, so tests can assert that a field passed
        // validation.
        return error == null ? null : error.toString();
    }
}
