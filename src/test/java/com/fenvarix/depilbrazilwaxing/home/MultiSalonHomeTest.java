/*
 * Drives the salon picker screen under Robolectric against the local salon API replacement, which
 * startApi points the app at and resets to salon 556 before each test. Tests read the screen
 * through its static lvExp and locationListView fields, which outlive any one activity, so the
 * helpers wait until those fields belong to the instance under test. Taps are checked in two ways:
 * through the globals they set (salon id, name, coordinates) and through the SpaHome intent they
 * start. That intent is then built so the shown salon name can be read.
 */
package com.fenvarix.depilbrazilwaxing.home;

import static com.fenvarix.depilbrazilwaxing.TestSupport.startApi;
import static com.fenvarix.depilbrazilwaxing.TestSupport.waitForAlert;
import static com.fenvarix.depilbrazilwaxing.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.depilbrazilwaxing.MapHome;
import com.fenvarix.depilbrazilwaxing.R;
import com.fenvarix.depilbrazilwaxing.SpaHome;
import com.fenvarix.depilbrazilwaxing.constants.Globals;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import salonapi.SalonApiServer;

@RunWith(RobolectricTestRunner.class)
public class MultiSalonHomeTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test gets its own server.
     */
    private SalonApiServer api;

    @Before
    public void setUp() throws Exception {
        api = startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Builds and resumes the screen, then polls until the static list has its adapter and is the
     * view this instance holds. The findViewById comparison keeps a list left over from an earlier
     * instance from passing the check.
     */
    private MultiSalonHome open() {
        MultiSalonHome home = Robolectric.buildActivity(MultiSalonHome.class).setup().get();
        waitUntil(() -> MultiSalonHome.lvExp != null && home.findViewById(R.id.lvExp) == MultiSalonHome.lvExp
                && MultiSalonHome.lvExp.getExpandableListAdapter() != null);
        return home;
    }

    /**
     * Inserts at the cursor instead of replacing the whole text, so text watchers see one typed
     * character at a time, as they would from a keyboard.
     */
    private static void type(EditText field, String text) {
        field.getText().insert(field.getSelectionStart(), text);
    }

    /**
     * Takes the next started intent, which must target SpaHome, and builds that activity from it
     * so its content can be read.
     */
    private static SpaHome openedSpaHome(MultiSalonHome home) {
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SpaHome.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SpaHome.class, started).setup().get();
    }

    /**
     * Reads the salon name from the first child of the first view inside the content frame, so a
     * change to that layout breaks every test that calls this.
     */
    private static String shownName(SpaHome spaHome) {
        ViewGroup content = spaHome.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void splashThenTheStatesOfTheApiAndOneOpenGroup() {
        MultiSalonHome home = Robolectric.buildActivity(MultiSalonHome.class).setup().get();
        // Right after setup the search field R.id.State is absent because the splash layout is
        // still showing.
        assertNull("the splash shows first", home.findViewById(R.id.State));
        waitUntil(() -> home.findViewById(R.id.lvExp) != null && MultiSalonHome.lvExp.getExpandableListAdapter() != null);

        // The cast is to the home package's own ExpandableListAdapter, whose getGroup and getChild
        // return State and Location objects with readable name fields.
        ExpandableListAdapter states = (ExpandableListAdapter) MultiSalonHome.lvExp.getExpandableListAdapter();
        // The replacement's data gives two state groups: Texas first, and a second group whose
        // first salon is Tulsa.
        assertEquals(2, states.getGroupCount());
        assertEquals("Texas", states.getGroup(0).stateName);
        assertEquals("Example Salon - Tulsa", states.getChild(1, 0).locationName);
        // The flat search list holds the salons of every state, three in all, before anything is
        // typed.
        assertEquals(3, MultiSalonHome.locationListView.getAdapter().getCount());

        // Expanding the second group is expected to collapse the first, so only one state is open
        // at a time.
        MultiSalonHome.lvExp.expandGroup(0);
        MultiSalonHome.lvExp.expandGroup(1);
        assertTrue(!MultiSalonHome.lvExp.isGroupExpanded(0) && MultiSalonHome.lvExp.isGroupExpanded(1));
    }

    @Test
    public void offlineAlertsInsteadOfLoading() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the screen's connectivity check find no connection, so it
        // alerts instead of loading.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MultiSalonHome.class).setup();
        waitForAlert("Please check your internet connection and try again later.");
    }

    @Test
    public void aLocationOfAStateOpensItsSalon() {
        MultiSalonHome home = open();
        MultiSalonHome.lvExp.expandGroup(0);
        // With Texas expanded, flat position 0 is the Texas header, 1 its first salon and 2 its
        // second, so this taps the second Texas salon: Plano West, id 2002.
        MultiSalonHome.lvExp.performItemClick(null, 2, 0);

        assertEquals(2002, Globals.SALON_ID);
        assertEquals("Example Salon - Plano West", Globals.SALON_NAME);
        // The tap stores the salon's coordinates as strings in SpaHome's static lat and lon.
        assertEquals("33.0198", SpaHome.lat);
        assertEquals("-96.7989", SpaHome.lon);
        assertEquals("Example Salon - Plano West", shownName(openedSpaHome(home)));
    }

    @Test
    public void searchByNameOrZipThenTapOpensTheSalon() {
        MultiSalonHome home = open();
        EditText search = home.findViewById(R.id.State);
        ListView results = MultiSalonHome.locationListView;

        // Uppercase TULSA still finds one salon, so matching ignores case, and typing makes the
        // result list visible.
        type(search, "TULSA");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        // The partial code 7509 also narrows the list to one salon, which the tap below shows is
        // id 2002, Plano West.
        search.setText("7509");
        assertEquals(1, results.getAdapter().getCount());
        results.getAdapter().getView(0, null, results).performClick();
        assertEquals(2002, Globals.SALON_ID);
        assertEquals("Example Salon - Plano West", shownName(openedSpaHome(home)));

        // Clearing the field hides the result list again.
        search.setText("");
        assertEquals(View.GONE, results.getVisibility());
    }

    /**
     * Samples the arrow's current animation one millisecond after it starts and returns the
     * horizontal scale of the matrix: -1 means the arrow is mirrored and 1 means it is back to
     * normal. initialize supplies the view and parent size that the animation needs before
     * getTransformation.
     */
    private static float arrowScale(View arrow) {
        Transformation turned = new Transformation();
        arrow.getAnimation().initialize(10, 10, 10, 10);
        arrow.getAnimation().getTransformation(arrow.getAnimation().getStartTime() + 1, turned);
        float[] values = new float[9];
        turned.getMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void statePickerTogglesAndMapRowHandsOnEverySalon() {
        MultiSalonHome home = open();
        View picker = home.findViewById(R.id.pick_layout);
        View arrow = home.findViewById(R.id.downarrow);

        // The first tap on the picker shows the state list and flips the arrow; the second hides
        // the list and flips the arrow back.
        picker.performClick();
        assertEquals(View.VISIBLE, MultiSalonHome.lvExp.getVisibility());
        assertEquals(-1f, arrowScale(arrow), 0.001f);
        picker.performClick();
        assertEquals(View.GONE, MultiSalonHome.lvExp.getVisibility());
        assertEquals(1f, arrowScale(arrow), 0.001f);

        // The map row hands MapHome all three salons as a serializable list under the extra key
        // locatio.
        home.findViewById(R.id.choosetome).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(MapHome.class.getName(), map.getComponent().getClassName());
        assertEquals(3, ((ArrayList<?>) map.getSerializableExtra("locatio")).size());
    }

    @Test
    public void expiryDateAddsTheSeparatorOnceAndTypesAfterIt() {
        MultiSalonHome home = open();
        EditText expiry = home.findViewById(R.id.et_expiry_date);
        // Typing the second month digit appends the slash, and the next digit lands after it,
        // giving 12/3.
        type(expiry, "1");
        type(expiry, "2");
        assertEquals("12/", expiry.getText().toString());
        type(expiry, "3");
        assertEquals("12/3", expiry.getText().toString());

        // Deleting the 3 and then the slash leaves 12, so backspacing over the separator does not
        // add it back.
        expiry.getText().delete(3, 4);
        expiry.getText().delete(2, 3);
        assertEquals("12", expiry.getText().toString());
    }

    @Test
    public void aHigherServerVersionPromptsForTheStoreAndAnEqualOneDoesNot() {
        // The first open uses salon 556, whose version check is expected to raise no prompt.
        // Switching to salon 600 and refreshing the derived globals makes the check find a higher
        // server version. Counting every shown alert that carries the prompt text proves the first
        // open added none and the second added exactly one.
        String prompt = "Please download latest Example Salon app from google playstore. Do you want to continue to download app?";
        open();
        // Tasks run one after another, so the second group's prompt comes after the first's check.
        Globals.SALON_ID = 600;
        Globals.refreshStaticVariables();
        open();
        waitForAlert(prompt);
        long prompts = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && prompt.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count();
        assertEquals(1, prompts);
    }

    @Test
    public void staticEntryPoints() throws Exception {
        MultiSalonHome home = open();

        // startSalon with index 0 picks the first salon: Dallas, id 556, latitude 32.860567.
        MultiSalonHome.startSalon(home, 0);
        assertEquals(556, Globals.SALON_ID);
        assertEquals("32.860567", SpaHome.lat);
        assertEquals("Example Salon - Dallas", shownName(openedSpaHome(home)));

        // Salon opens a salon by its name, and SpaHome shows that name.
        MultiSalonHome.Salon("Example Salon - Uptown", home);
        assertEquals("Example Salon - Uptown", shownName(openedSpaHome(home)));

        // navigate with false puts SHOW_SPLASH=false on the intent. A screen built from it still
        // shows the search field after only 500 ms, well under the 2 s splash, so the splash was
        // skipped.
        MultiSalonHome.navigate(home, false);
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(false, again.getBooleanExtra("SHOW_SPLASH", true));
        MultiSalonHome quick = Robolectric.buildActivity(MultiSalonHome.class, again).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no 2 s splash", quick.findViewById(R.id.State));

        // test posts a notification titled Title whose tap opens SpaHome.
        home.test(null);
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Title", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SpaHome.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // Once offline, opening a salon by name raises the connection alert.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MultiSalonHome.Salon("Example Salon - Uptown", home);
        waitForAlert("Please check your internet connection.");
    }

    @Test
    public void navigatingAndClosingDuringTheSplash() throws Exception {
        // As at the first launch, no instance has run init yet.
        MultiSalonHome.locationListView = null;
        MultiSalonHome.lvExp = null;
        // navigate must start a splash-free screen even while this one is still in its splash and
        // has not run init.
        ActivityController<MultiSalonHome> splash = Robolectric.buildActivity(MultiSalonHome.class).setup();
        MultiSalonHome.navigate(splash.get(), false);
        assertEquals(false, shadowOf(splash.get()).getNextStartedActivity().getBooleanExtra("SHOW_SPLASH", true));

        // The activity is destroyed, then the test sleeps past the 2 s splash and runs the queued
        // main-thread work. lvExp staying null shows that the delayed setup skips a closed
        // activity.
        splash.pause().stop().destroy();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no setup after closing", MultiSalonHome.lvExp);
    }

    @Test
    public void anUnknownSalonGroupAlertsAndGoesBack() {
        // The replacement knows no salon group for id 999, so the test expects an error alert
        // whose OK button finishes the screen.
        Globals.SALON_ID = 999;
        MultiSalonHome home = Robolectric.buildActivity(MultiSalonHome.class).setup().get();
        waitForAlert("Something went wrong. Please try again").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(home::isFinishing);
    }
}
