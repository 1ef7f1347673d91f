package com.fenvarix.depilbrazilwaxing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.fenvarix.depilbrazilwaxing.constants.Globals;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

import salonapi.SalonApiServer;

/** Runs the salon API replacement for a test and waits on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the replacement, points the app at it and resets the chosen salon. */
    public static SalonApiServer startApi() throws Exception {
        SalonApiServer server = new SalonApiServer();
        System.setProperty(ServerMethod.API_BASE_PROPERTY, server.base());
        Globals.SALON_ID = 556;
        Globals.SALON_NAME = "Example Salon";
        Globals.GlobalLocation.clear();
        Globals.refreshStaticVariables();
        SpaHome.lat = null;
        SpaHome.lon = null;
        return server;
    }

    /** Runs the main looper, real background threads and real timers until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out; the latest alert says: " + alertMessage());
    }

    public static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Waits until the latest alert shows the message. */
    public static AlertDialog waitForAlert(String message) {
        waitUntil(() -> message.equals(alertMessage()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
