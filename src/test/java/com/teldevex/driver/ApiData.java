package com.teldevex.driver;

import com.google.gson.JsonObject;

import java.util.function.Consumer;

/** Loads the API stand-in with its data file as changed by a test (until the next test resets it). */
public final class ApiData {

    private ApiData() {
    }

    public static void load(Consumer<JsonObject> change) {
        try {
            Steps.data(change);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The order with this code. */
    public static JsonObject order(JsonObject db, String code) {
        return Steps.find(db, "orders", "code", code);
    }

    /** Adds n copies of an order, one a day further back than it, coded prefix01, prefix02, ... */
    public static void copies(JsonObject db, String code, String prefix, int n) {
        JsonObject o = order(db, code);
        for (int i = 1; i <= n; i++) {
            JsonObject c = o.deepCopy();
            c.addProperty("code", String.format("%s%02d", prefix, i));
            c.addProperty("ago", o.get("ago").getAsLong() + i * 1440L);
            db.getAsJsonArray("orders").add(c);
        }
    }
}
