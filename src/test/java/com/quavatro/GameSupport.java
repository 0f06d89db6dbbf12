package com.quavatro;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavatro.config.ConfigManager;
import com.quavatro.handler.ToolSwitchHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3965;
import net.minecraft.class_437;

/**
 * Drives the stand-in game for the tests: one client a test JVM (Surefire forks one a test class),
 * started in a new run directory, so the mod is loaded by the agent exactly as at run time.
 */
public final class GameSupport {

    /**
     * These codes are what the tests pass to pressKey; H and B must match the codes LoadModTest
     * expects the two keys to be registered with.
     */
    public static final int KEY_B = 66;
    public static final int KEY_H = 72;
    public static final int KEY_ESCAPE = 256;

    private GameSupport() {
    }

    /**
     * The running client, started on first use; a test that starts another gets that one after.
     */
    public static synchronized class_310 client() {
        // The instance is read back through method_1551 rather than kept, so a client started
        // elsewhere, as LoadModTest does, is the one returned later.
        if (class_310.method_1551() == null) {
            try {
                new class_310(Files.createTempDirectory("autoswitch-run").toFile(), 854, 480);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return class_310.method_1551();
    }

    /**
     * A fresh world, the default config saved as the default profile, no screen and no handler
     * state left from another test.
     */
    public static class_310 freshWorld() {
        class_310 c = client();
        // No screen is left open from the previous test.
        c.method_1507(null);
        // deleteConfig refuses "default", so that file survives this loop and is overwritten by
        // the save below.
        for (String profile : ConfigManager.listConfigProfiles()) {
            ConfigManager.deleteConfig(profile);
        }
        ConfigManager.resetToDefaults();
        ConfigManager.saveCurrentConfig();
        // Handler state would otherwise carry a pending switch or return over from the last test.
        ToolSwitchHandler.reset();
        // The world is joined only after the config and handler are reset.
        c.joinWorld();
        return c;
    }

    public static Path profileFile(String name) {
        // The name goes into the path unchanged, so "../escaped" resolves outside the config
        // folder; Base64AndProfilesTest checks that no such file appears.
        return ConfigManager.getConfigDir().resolve(name + ".json");
    }

    /**
     * The profile's file as saved on disk.
     */
    public static JsonObject saved(String profile) throws IOException {
        return JsonParser.parseString(Files.readString(profileFile(profile))).getAsJsonObject();
    }

    public static class_1661 inventory() {
        return client().field_1724.method_31548();
    }

    public static void give(int slot, String item, String... enchantments) {
        class_1799 stack = class_1799.of(item);
        // The enchantments come in pairs of id and level: an odd count throws
        // ArrayIndexOutOfBoundsException, and a level that is not a number throws
        // NumberFormatException.
        for (int i = 0; i < enchantments.length; i += 2) {
            stack.enchant(enchantments[i], Integer.parseInt(enchantments[i + 1]));
        }
        inventory().setStack(slot, stack);
    }

    /**
     * Places a block and turns the crosshair on it.
     */
    public static class_2338 target(int x, String block) {
        // Every target sits at y 64, z 2; only x tells them apart.
        class_2338 pos = new class_2338(x, 64, 2);
        client().field_1687.setBlock(pos, block);
        client().field_1765 = new class_3965(pos, class_2350.field_11043);
        return pos;
    }

    public static void holdAttack(boolean down) {
        client().setKey(client().field_1690.field_1886, down);
    }

    /**
     * Presses attack on the targeted block for one tick and lets go, returning the slot then held.
     */
    public static int mineOnce() {
        holdAttack(true);
        client().tick();
        // The release gets its own tick so the slot is read after the key-up has been handled.
        holdAttack(false);
        client().tick();
        return inventory().getSelectedSlot();
    }

    public static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            client().tick();
        }
    }

    // ===== Screens =====

    public static class_437 screen() {
        return client().field_1755;
    }

    /**
     * The widget of the open screen whose message reads the text.
     */
    public static class_339 widget(String text) {
        for (class_339 child : screen().method_25396()) {
            // The match is on the full text, state included, as in "AutoSwitch: ON"; the first
            // child in order wins.
            if (child.method_25369().getString().equals(text)) return child;
        }
        throw new AssertionError("No widget \"" + text + "\" on " + screen());
    }

    public static <T extends class_339> T widget(Class<T> type, int index) {
        // The index counts only children of that type, in child order.
        return screen().method_25396().stream().filter(type::isInstance).map(type::cast).skip(index).findFirst()
                .orElseThrow(() -> new AssertionError("No " + type.getSimpleName() + " #" + index));
    }

    public static void click(String text) {
        click(widget(text));
    }

    public static void click(class_339 widget) {
        client().click(widget.method_46426() + widget.method_25368() / 2.0, widget.method_46427() + widget.method_25364() / 2.0, false);
    }

    /**
     * Clicks row i of a list widget whose rows are rowHeight tall.
     */
    public static void clickRow(class_339 list, int rowHeight, int i, boolean doubled) {
        // Clicks 20 px in from the left edge. y is relative to the list's drawn top, past a 2 px
        // inset, so after a scroll i is the i-th visible row; for a 20 px row, i 1 is top + 32.
        client().click(list.method_46426() + 20, list.method_46427() + 2 + i * rowHeight + rowHeight / 2.0, doubled);
    }

    /**
     * Clicks button 0 (Save), 1 (Discard) or 2 (Cancel) of the unsaved-changes dialog drawn last.
     */
    public static void clickDialog(int button) {
        // Assumes a centred dialog 196 wide with buttons 68 apart; for a width of 400, button 1
        // falls at 102 + 68 + 30 = 200.
        int x = (screen().field_22789 - 196) / 2 + button * 68 + 30;
        // The dialog is 90 tall and centred, with its buttons 70 below its top.
        client().click(x, (screen().field_22790 - 90) / 2 + 70, false);
    }

    public static void type(int fieldIndex, String text) {
        class_342 field = widget(class_342.class, fieldIndex);
        // The click focuses the field before the text is typed; typing appends to whatever the
        // field holds.
        click(field);
        screen().typeText(text);
    }

    /**
     * Draws the open screen and returns every text drawn; a raw translation key fails.
     */
    public static String draw() {
        class_332 context = client().drawScreen();
        for (String text : context.texts) {
            // Any drawn text with one of these prefixes counts as a translation key shown raw.
            if (text.startsWith("autoswitch.") || text.startsWith("key.")) {
                throw new AssertionError("Untranslated text " + text + " on " + screen());
            }
        }
        return String.join("\n", context.texts);
    }
}
