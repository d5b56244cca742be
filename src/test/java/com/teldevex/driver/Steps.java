package com.teldevex.driver;

import static com.teldevex.driver.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldevex.common.utils.TipDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What tests do beside the screens: what the app sent (bodies from its OkHttp log), the stand-in's data, views. */
public final class Steps {
    private static final List<String> BODIES = new CopyOnWriteArrayList<>();
    private static final Logger LOG = Logger.getLogger("okhttp3.OkHttpClient");

    static {
        LOG.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                String m = r.getMessage();
                // request bodies; the answers' bodies start with returnCode
                if (m != null && m.startsWith("{\"") && !m.startsWith("{\"returnCode")) {
                    BODIES.add(m);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private Steps() {
    }

    public static void clear() {
        BODIES.clear();
    }

    /** Whether a request body sent since clear() holds every part, e.g. "\"flg\":\"02\"". */
    public static boolean sent(String... parts) {
        return BODIES.stream().anyMatch(b -> java.util.Arrays.stream(parts).allMatch(b::contains));
    }

    /** Runs r with requests made on the calling thread, so what r sends is logged when this returns. */
    public static void sync(Runnable r) {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            r.run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** Loads the stand-in from its data file as changed by edit, for this test. */
    public static void data(Consumer<JsonObject> edit) throws Exception {
        JsonObject db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(db);
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, db.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("api.data", file.toString());
        try {
            AppTestRunner.server.reset();
        } finally {
            System.clearProperty("api.data");
            Files.delete(file);
        }
    }

    /** The row of the data's table whose key is value. */
    public static JsonObject find(JsonObject db, String table, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(value);
    }

    /** A copy of that row, added to the table with the new key value and minutes ago. */
    public static JsonObject copy(JsonObject db, String table, String key, String value, String newValue, int ago) {
        JsonObject c = find(db, table, key, value).deepCopy();
        c.addProperty(key, newValue);
        c.addProperty("ago", ago);
        db.getAsJsonArray(table).add(c);
        return c;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Scrolls the row into view as a user would and returns it. */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Asserts the next activity started is the screen and returns its intent. */
    public static Intent next(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    public static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The class name of the next activity started, or null. */
    public static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The device reports a GPS fix. */
    public static void fix(double lat, double log) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(log);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The TipDialog on screen (waits for it). */
    public static TipDialog tip() {
        Supplier<Dialog> shown = () -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof TipDialog && d.isShowing()).findFirst().orElse(null);
        waitUntil(() -> shown.get() != null);
        return (TipDialog) shown.get();
    }

    /** Clicks v and waits for the toast. */
    public static void clickToast(View v, String toast) {
        v.performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}
