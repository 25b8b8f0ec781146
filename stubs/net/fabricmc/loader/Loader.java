// Stand-in for Fabric Loader's start-up: reads fabric.mod.json and calls its "main", then its "client"
// entrypoints, once per JVM. A Kotlin object (the "kotlin" adapter) is used through its INSTANCE field.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Loader {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        JsonObject entrypoints;
        try (Reader in = new InputStreamReader(Objects.requireNonNull(Loader.class.getResourceAsStream("/fabric.mod.json")), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Both lists must be present here; Fabric Loader runs a mod that lacks either.
        for (JsonElement entry : entrypoints.getAsJsonArray("main")) ((ModInitializer) instance(entry)).onInitialize();
        for (JsonElement entry : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) instance(entry)).onInitializeClient();
    }

    private static Object instance(JsonElement entry) throws Exception {
        // The adapter is ignored; a public static INSTANCE field wins if present.
        String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
        Class<?> type = Class.forName(name);
        try {
            return type.getField("INSTANCE").get(null);
        } catch (NoSuchFieldException e) {
            return type.getConstructor().newInstance();
        }
    }
}
