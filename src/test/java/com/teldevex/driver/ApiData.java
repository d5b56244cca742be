package com.teldevex.driver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldevex.stub.ApiServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

/** Loads the API stand-in with its data file as changed by a test (until the next test resets it). */
public final class ApiData {

    private ApiData() {
    }

    public static void load(Consumer<JsonObject> change) {
        try {
            JsonObject db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            change.accept(db);
            Path file = Files.createTempFile("api-data", ".json");
            file.toFile().deleteOnExit();
            Files.write(file, db.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("api.data", file.toString());
            try {
                // the runner's server lives outside the Robolectric sandbox
                ((ApiServer) ClassLoader.getSystemClassLoader().loadClass(AppTestRunner.class.getName())
                        .getField("server").get(null)).reset();
            } finally {
                System.clearProperty("api.data");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The order with this code. */
    public static JsonObject order(JsonObject db, String code) {
        for (JsonElement e : db.getAsJsonArray("orders")) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(code);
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
