/*
 * Gives a runnable entry point that hosts the salon API replacement and runs the one Robolectric
 * test in this class against it. main sets the API base property before JUnitCore starts the test,
 * so the launched screen's requests reach the local server. launch then finds the home activity
 * through the manifest and waits for its state list. It prints that list and draws the window into
 * a PNG.
 */
package com.fenvarix.depilbrazilwaxing;

import static com.fenvarix.depilbrazilwaxing.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import salonapi.SalonApiServer;

/**
 * Starts the app the way its host does: the salon API replacement on this machine, then the
 * manifest's launcher activity under Robolectric. Prints the states and salons that the screen's
 * lists hold and saves a screenshot as target/multisalon_home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Each failure is printed as a full stack trace and the server is stopped before exit. The
     * exit code is 0 only when the test passed, so a script can check the result.
     */
    public static void main(String[] args) throws Exception {
        SalonApiServer api = new SalonApiServer();
        System.setProperty(ServerMethod.API_BASE_PROPERTY, api.base());
        System.out.println("Salon API replacement at " + api.base());
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        api.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is looked up in the manifest and loaded by name, so the test follows
        // whichever activity is marked as launcher. asSubclass throws at once if that class is not
        // an Activity.
        Class<? extends Activity> home = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(home, launcher).setup().get();
        // The list and its adapter appear only after the splash and the state download, so this
        // polls rather than checking once.
        waitUntil(() -> {
            ExpandableListView states = activity.findViewById(R.id.lvExp);
            return states != null && states.getExpandableListAdapter() != null;
        });

        ExpandableListAdapter states = ((ExpandableListView) activity.findViewById(R.id.lvExp)).getExpandableListAdapter();
        // Each group is a State and each child a Location: state names print flush left, and their
        // salon names print below them indented by two spaces.
        for (int group = 0; group < states.getGroupCount(); group++) {
            System.out.println(((com.fenvarix.depilbrazilwaxing.home.State) states.getGroup(group)).stateName);
            for (int child = 0; child < states.getChildrenCount(group); child++) {
                System.out.println("  " + ((com.fenvarix.depilbrazilwaxing.home.Location) states.getChild(group, child)).locationName);
            }
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Native graphics mode makes draw fill it
        // with rendered pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream throws.
        File png = new File("target/multisalon_home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
