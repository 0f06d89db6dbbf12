/*
 * Registries are keyed by their own key; a duplicate replaces the earlier one.
 */
package net.minecraft;

import java.util.Map;

/**
 * Stand-in for Minecraft's DynamicRegistryManager: a world's registries by key.
 */
public class class_5455 {

    private final Map<class_5321<?>, class_2378<?>> registries;

    class_5455(class_2378<?>... registries) {
        this.registries = new java.util.HashMap<>();
        for (class_2378<?> registry : registries) {
            this.registries.put(registry.key(), registry);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> class_2378<T> method_30530(class_5321<? extends class_2378<T>> key) {
        class_2378<T> registry = (class_2378<T>) registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return registry;
    }
}
