package com.welveza.admin.splashscreendemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as its host does: screens are built from the intents the app starts, and
 * background answers from the stand-in server (stubs/) are waited for on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final ProxySelector ONLINE = ProxySelector.getDefault();

    /** Every request fails to connect from now on, as on a device that has lost its network. */
    public static void offline() {
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
    }

    @After
    public void online() {
        ProxySelector.setDefault(ONLINE);
    }

    /** A device's WIFI network, connected or not, beside a disconnected MOBILE one. */
    public static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", connected));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
    }

    public static NetworkInfo networkInfo(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // Robolectric leaves the type name empty; a device names it.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Builds the screen that the given one started last, with the intent it started it with. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Waits for AsyncTask answers, which are posted to the main looper. */
    public static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            sleep();
        }
        fail("timed out");
    }

    /** Waits for Picasso, which posts its results after a delay from its own thread. */
    public static void waitForImage(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            sleep();
        }
        fail("timed out");
    }

    /** Waits until every AsyncTask started so far has run and its answer has been delivered. */
    public static void waitForTasks() {
        boolean[] done = {false};
        // AsyncTasks run one after another, so this one ends after all of them.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done[0] = true;
            }
        }.execute();
        waitUntil(() -> done[0]);
    }

    /** Starts the screen on a device that has lost its network, so that what it loads at its start fails. */
    public static <T extends Activity> ActivityController<T> startOffline(Class<T> screen) {
        offline();
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent()).setup();
        waitForTasks();
        return controller;
    }

    /** The user leaves the screen and comes back to it; what it starts on its return is waited for. */
    public static void leaveAndReturn(ActivityController<?> screen) {
        screen.pause().stop().restart().resume();
        waitForTasks();
    }

    public static void waitForStart(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    public static void select(Spinner spinner, String value) {
        waitUntil(() -> spinner.getAdapter().getCount() > 1);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(value)) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no " + value + " in the spinner");
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through memberlogin and returns the profile screen that it opens. */
    public static profiledetails login(String username, String password) {
        memberlogin login = start(memberlogin.class, new Intent());
        type(login, R.id.et_username, username);
        type(login, R.id.et_userpass, password);
        click(login, R.id.bntLogin);
        waitForStart(login);
        return next(login, profiledetails.class);
    }

    /** Lays a list out as the screen's next frame would. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** Age in whole years today, from a yyyy-MM-dd date of birth. */
    public static int age(String dob) {
        return Period.between(LocalDate.parse(dob), LocalDate.now()).getYears();
    }

    public static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
