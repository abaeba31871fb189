package com.telvemex.pro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.server.ApiServer;
import com.telvemex.pro.ui.LauncherActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server once and lets a test wait for the app's requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ApiServer api;

    @Before
    public void startServer() throws Exception {
        // Started only for the first test; later tests reuse the same instance and its tables.
        if (api == null) {
            api = ApiServer.startAsProxy();
        }
        // Pointed at again before every test, not only when first started.
        api.proxyHere();
        // Each test starts logged out and logs in through its own helpers.
        CCPAppManager.setClientUser(null);
    }

    /** How many of the activities started since the last call (by any screen) open LauncherActivity. */
    protected static int launchersStarted() {
        int n = 0;
        // Drains the queue of started activities, so the next call counts only newer ones.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            n += i.getComponent() != null && LauncherActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        return n;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds of 25 ms, about 15 s. A timeout ends quietly, and the caller's
        // asserts then fail.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle so work posted by the final reply runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
