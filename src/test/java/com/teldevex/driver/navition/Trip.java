package com.teldevex.driver.navition;

import static com.teldevex.driver.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.teldevex.common.manager.LocationManager;
import com.teldevex.driver.AppTestRunner;
import com.teldevex.driver.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ng.max.slideview.SlideView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Around the trip screens: the device's fix as the home screen keeps it, the back office's view of trip D1001. */
final class Trip {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Trip() {
    }

    /** The device reports this fix; the app's location client (started as the home screen does) keeps it. */
    static void locate(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager.startLocation(app, null);
        move(lat, lng);
    }

    /** The device reports this fix to whatever listens already, in the order they started. */
    static void move(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitUntil(() -> LocationManager.LocationParms.getInstance().getLatitude() == lat
                && LocationManager.LocationParms.getInstance().getLongitude() == lng);
    }

    static void set(String field, String value) {
        AppTestRunner.server.set("orders", "code", "D1001", field, value);
    }

    static String get(String field) {
        return AppTestRunner.server.field("orders", "code", "D1001", field);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Closes the screens a test opened, so none of them hears a later test's events. */
    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** The intent that a screen's show() starts when a screen of the app calls it. */
    static Intent started(Consumer<Activity> show) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        show.accept(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    static String slider(Activity screen) {
        return ((TextView) ((SlideView) screen.findViewById(R.id.slide_view)).getChildAt(1)).getText().toString();
    }

    static void slide(Activity screen) {
        ((SlideView) screen.findViewById(R.id.slide_view)).slideToEnd();
    }
}
