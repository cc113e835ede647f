/*
 * Base class for the app's Robolectric tests. Before each test it prepares the device through the
 * stub host and stores in main the MainActivity reached from the splash screen. The helpers then
 * drive that activity as a user would: they open the drawer and pick a menu entry, read the
 * fragment in the container, click views, and read the latest toast, the next started activity or
 * the marker views of a map.
 */
package com.synerex.luminariegaeta;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubhost.Host;

/** The app started as a user starts it (stub server up, location allowed), on its home screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected MainActivity main;

    @Before
    public void avvia() throws Exception {
        Host.prepareDevice();
        main = Host.follow(Host.startSplash());
    }

    /** Lets the drawer's slide run, as frames would on a screen. */
    protected void frames() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // 40 steps of 16 ms advance the clock by 640 ms, close to 40 frames at 60 fps. Calling
        // computeScroll after each step moves the drawer's slide forward during that time.
        for (int i = 0; i < 40; i++) {
            Host.run(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Opens the menu with the hamburger and picks the entry at pos. */
    protected void menu(int pos) throws Exception {
        main.findViewById(R.id.layoutHamb).performClick();
        frames();
        ListView list = main.findViewById(R.id.left_drawer);
        // The drawer is opened first so the list has laid-out children. getChildAt counts rows
        // that are on screen, so it matches the adapter position only while the list is not
        // scrolled.
        list.performItemClick(list.getChildAt(pos), pos, pos);
        // The second run of frames lets the drawer close, and settle then runs the pending work so
        // the chosen section is placed in the container.
        frames();
        Host.settle();
    }

    protected Fragment sopra() {
        // Returns the fragment now placed in the container view, or null when none has been added.
        return main.getSupportFragmentManager().findFragmentById(R.id.contaner);
    }

    protected <T extends View> T in(Fragment fragment, int id) {
        // Throws a NullPointerException if the fragment has no view yet.
        return fragment.getView().findViewById(id);
    }

    protected static void tocca(View view) throws Exception {
        view.performClick();
        Host.settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent avviata() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected String testo(int id) {
        return main.getString(id);
    }

    /** The marker views of a map, in the order the markers were added. */
    protected static List<View> marker(View map) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) map).getChildCount(); i++) {
            View child = ((ViewGroup) map).getChildAt(i);
            // Only children with a content description count as markers, so other views inside the
            // map are skipped.
            if (child.getContentDescription() != null) views.add(child);
        }
        return views;
    }

    protected static View marker(View map, String title) {
        // Returns the first marker whose description matches exactly. Descriptions are never null
        // here because marker(map) has already filtered them, and a missing title fails the test.
        for (View view : marker(map))
            if (title.contentEquals(view.getContentDescription())) return view;
        throw new AssertionError("no marker " + title);
    }
}
