/*
 * Tests the mod's two keys and its Mod Menu entry, each against a world rebuilt by
 * GameSupport.freshWorld. Most checks press a key code from GameSupport and then advance the
 * client one tick, since the press is only handled on a tick. They then look at the live config,
 * the default profile as saved on disk, actionBar or the open screen. The Mod Menu test builds the
 * settings screen through the "modmenu" entrypoint. It checks that Cancel and Escape both return
 * to the parent screen when nothing was edited.
 */
package com.quavatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavatro.config.ConfigManager;
import com.quavatro.gui.ModConfigScreen;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 2-4: the two keys and the Mod Menu entry.
 */
class KeysAndModMenuTest {

    /**
     * Reassigned before every test, so no test reuses the world of another.
     */
    private class_310 client;

    @BeforeEach
    void start() {
        client = GameSupport.freshWorld();
    }

    /**
     * Reads the file rather than the live config, so a true or false here shows the toggle was
     * written to disk at once.
     */
    private static boolean savedEnabled() throws Exception {
        return GameSupport.saved("default").get("enabled").getAsBoolean();
    }

    @Test
    void hTogglesTheModSavesAtOnceAndShowsTheStateInTheActionBar() throws Exception {
        // The press is queued; nothing changes until the tick below.
        client.pressKey(GameSupport.KEY_H);
        client.tick();
        assertEquals(false, ConfigManager.getConfig().isEnabled());
        assertEquals(false, savedEnabled());
        assertEquals("AutoSwitch: OFF", client.field_1724.actionBar.getString());

        client.pressKey(GameSupport.KEY_H);
        client.tick();
        assertEquals(true, savedEnabled());
        assertEquals("AutoSwitch: ON", client.field_1724.actionBar.getString());

        // Two presses in one tick end where they started.
        client.pressKey(GameSupport.KEY_H);
        client.pressKey(GameSupport.KEY_H);
        client.tick();
        assertEquals(true, ConfigManager.getConfig().isEnabled());
    }

    @Test
    void hOutsideAWorldIsConsumedAndChangesNothing() {
        // With field_1724 null before the tick, the press must change nothing: after rejoining,
        // the mod is still enabled and actionBar is still null.
        client.field_1724 = null;
        client.pressKey(GameSupport.KEY_H);
        client.tick();
        client.joinWorld();
        client.tick();
        assertEquals(true, ConfigManager.getConfig().isEnabled());
        assertNull(client.field_1724.actionBar);
    }

    @Test
    void bOpensTheSettingsScreenOnlyWhenNoScreenIsOpen() {
        // An anonymous screen stands for any open screen; B must leave it in place rather than
        // replace it.
        class_437 other = new class_437(class_2561.method_43470("other")) { };
        client.method_1507(other);
        client.pressKey(GameSupport.KEY_B);
        client.tick();
        assertSame(other, client.field_1755);
        // Closing it and ticking clears field_1755, so the next B press meets no open screen.
        client.method_1507(null);
        client.tick();
        assertNull(client.field_1755);

        client.pressKey(GameSupport.KEY_B);
        client.tick();
        assertInstanceOf(ModConfigScreen.class, client.field_1755);
    }

    @Test
    void modMenuOpensTheSettingsScreenThatReturnsToItsParentWhenNothingChanged() {
        List<ModMenuApi> entrypoints = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class);
        // Exactly one entrypoint is expected, which is why get(0) is used below.
        assertEquals(1, entrypoints.size());
        class_437 parent = new class_437(class_2561.method_43470("mods")) { };
        client.method_1507(parent);

        client.method_1507(entrypoints.get(0).getModConfigScreenFactory().create(parent));
        assertInstanceOf(ModConfigScreen.class, client.field_1755);
        // draw also fails the test if any text on the screen is still a raw "autoswitch." or
        // "key." translation key.
        GameSupport.draw();
        GameSupport.click("Cancel");
        assertSame(parent, client.field_1755);

        // A second, unedited screen left with Escape returns to the same parent and leaves the
        // config enabled.
        client.method_1507(entrypoints.get(0).getModConfigScreenFactory().create(parent));
        client.pressKey(GameSupport.KEY_ESCAPE);
        assertSame(parent, client.field_1755);
        assertTrue(ConfigManager.getConfig().isEnabled());
    }
}
