package com.telvemex.pro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.server.ApiServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server once and lets a test wait for the app's requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ApiServer api;

    @Before
    public void startServer() throws Exception {
        if (api == null) {
            api = ApiServer.startAsProxy();
        }
        CCPAppManager.setClientUser(null);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
