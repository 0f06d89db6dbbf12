/*
 * Sets up the client when the mod starts: ConfigManager.initialize loads or creates the default
 * profile, two key bindings with default keys B and H are registered under one shared category,
 * and one end-of-tick listener is added. On each client tick the listener first runs
 * ToolSwitchHandler.tick, then handles presses of the config key by opening ModConfigScreen, and
 * presses of the toggle key by flipping the enabled flag of the active ModConfig, saving it and
 * reporting ON or OFF. The bindings live in static fields so other code can read them through the
 * getters.
 */
package com.quavatro;

import com.quavatro.config.ConfigManager;
import com.quavatro.gui.ModConfigScreen;
import com.quavatro.handler.ToolSwitchHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod class for AutoSwitch Enchant.
 */
public class AutoSwitchMod implements ClientModInitializer {

    public static final String MOD_ID = "autoswitch";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Key bindings category
    private static final class_304.class_11900 AUTOSWITCH_CATEGORY =
        class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "autoswitch"));

    // Key bindings
    private static class_304 openConfigKeybind;
    private static class_304 toggleModKeybind;

    @Override
    public void onInitializeClient() {
        LOGGER.info("AutoSwitch Enchant initializing...");

        // Initialize config
        ConfigManager.initialize();

        // Register key bindings
        openConfigKeybind = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.autoswitch.open_config",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_B,
            AUTOSWITCH_CATEGORY
        ));

        toggleModKeybind = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.autoswitch.toggle_mod",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_H,
            AUTOSWITCH_CATEGORY
        ));

        // Register client tick event for handlers
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Update the tool switch handler
            ToolSwitchHandler.tick();

            // Check for config screen keybind
            while (openConfigKeybind.method_1436()) {
                // Opens ModConfigScreen only when field_1724 is set and field_1755 is null, and
                // passes null as the screen's argument.
                if (client.field_1724 != null && client.field_1755 == null) {
                    client.method_1507(new ModConfigScreen(null));
                }
            }

            // Check for toggle mod keybind
            while (toggleModKeybind.method_1436()) {
                if (client.field_1724 != null) {
                    // Reads, flips and saves the active config in one step; saveCurrentConfig
                    // writes it to the file named after the config's current profile name, not
                    // always the default one.
                    boolean newState = !ConfigManager.getConfig().isEnabled();
                    ConfigManager.getConfig().setEnabled(newState);
                    ConfigManager.saveCurrentConfig();

                    String status = newState ? "ON" : "OFF";
                    client.field_1724.method_7353(
                        class_2561.method_43470("AutoSwitch: " + status),
                        true // Action bar message
                    );
                    LOGGER.info("Mod toggled {}", status);
                }
            }
        });

        LOGGER.info("AutoSwitch Enchant initialized! Press B=config, H=toggle");
    }

    /**
     * Get the open config keybinding.
     */
    public static class_304 getOpenConfigKeybind() {
        // Null until onInitializeClient has run; the same holds for getToggleModKeybind.
        return openConfigKeybind;
    }

    /**
     * Get the toggle mod keybinding.
     */
    public static class_304 getToggleModKeybind() {
        return toggleModKeybind;
    }
}
