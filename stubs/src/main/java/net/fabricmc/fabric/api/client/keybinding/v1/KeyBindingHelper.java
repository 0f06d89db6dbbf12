package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

/**
 * Stand-in for Fabric API's KeyBindingHelper: adds the binding to the client's options.
 */
public final class KeyBindingHelper {

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // No duplicate check here, unlike Fabric API, which throws when a binding is registered
        // twice.
        class_310.method_1551().field_1690.allKeys.add(keyBinding);
        return keyBinding;
    }
}
