/*
 * Holds one value, its optional key and a tag set.
 */
package net.minecraft;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

/**
 * Stand-in for Minecraft's RegistryEntry: a registered value with its key and tags.
 */
public class class_6880<T> {

    private final T value;
    private final class_5321<T> key;
    final Set<class_6862<T>> tags = new HashSet<>();

    class_6880(T value, class_5321<T> key) {
        this.value = value;
        this.key = key;
    }

    public T comp_349() {
        return value;
    }

    public Optional<class_5321<T>> method_40230() {
        return Optional.ofNullable(key);
    }

    public boolean method_40220(class_6862<T> tag) {
        return tags.contains(tag);
    }
}
