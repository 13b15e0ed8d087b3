package com.welveza.admin.splashscreendemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends AppTestBase {

    @Test
    public void opensHomeAfterThreeSecondsWithANetwork() {
        network(true);
        splashscreenactivity splash = Robolectric.setupActivity(splashscreenactivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutANetworkOffersRetryWhichChecksAgainAfterThreeSeconds() {
        network(false);
        splashscreenactivity splash = Robolectric.setupActivity(splashscreenactivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Error", shadowOf(dialog).getTitle());
        assertNull(shadowOf(splash).getNextStartedActivity());

        network(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        next(splash, MainActivity.class);
    }

    @Test
    public void backBeforeTheDelayOpensNothing() {
        network(true);
        ActivityController<splashscreenactivity> screen = Robolectric.buildActivity(splashscreenactivity.class).setup();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void exitClosesTheSplash() {
        network(false);
        splashscreenactivity splash = Robolectric.setupActivity(splashscreenactivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
