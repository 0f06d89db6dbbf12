package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric Loader's FabricLoader: reads every fabric.mod.json on the class path and
 * hands out the instances of an entrypoint key.
 */
public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private List<JsonObject> modJsons;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The parsed fabric.mod.json of every mod on the class path (host side).
     */
    public synchronized List<JsonObject> getModJsons() {
        if (modJsons == null) {
            List<JsonObject> found = new ArrayList<>();
            try {
                for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        found.add(JsonParser.parseReader(reader).getAsJsonObject());
                    }
                }
            } catch (java.io.IOException e) {
                throw new UncheckedIOException(e);
            }
            modJsons = found;
        }
        return modJsons;
    }

    /**
     * One new instance of each class listed under the key in any mod's "entrypoints".
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (JsonObject mod : getModJsons()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                try {
                    Class<?> cls = Class.forName(name.getAsString(), true, ClassLoader.getSystemClassLoader());
                    // A new instance on every call, unlike Fabric Loader, which creates each
                    // entrypoint once and hands back the same one.
                    result.add(type.cast(cls.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name + " for " + key, e);
                }
            }
        }
        return result;
    }
}
