package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Stand-in for Minecraft's Registry: values by key, in registration order.
 */
public class class_2378<T> {

    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_5321<T>, class_6880<T>> entries = new LinkedHashMap<>();

    class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    class_6880<T> register(String id, T value) {
        class_5321<T> valueKey = class_5321.method_29179(key, class_2960.method_60654(id));
        class_6880<T> entry = new class_6880<>(value, valueKey);
        // Registering a second value under an id already present replaces the entry in this stub,
        // whereas Minecraft's registry throws on a duplicate key.
        entries.put(valueKey, entry);
        return entry;
    }

    class_5321<? extends class_2378<T>> key() {
        return key;
    }

    public Optional<class_6880<T>> method_46746(class_5321<T> valueKey) {
        return Optional.ofNullable(entries.get(valueKey));
    }

    public Stream<class_5321<T>> method_46754() {
        return entries.keySet().stream();
    }

    /**
     * The value registered under "namespace:path" (host side); null when there is none.
     */
    public T get(String id) {
        return method_46746(class_5321.method_29179(key, class_2960.method_60654(id))).map(class_6880::comp_349).orElse(null);
    }
}
