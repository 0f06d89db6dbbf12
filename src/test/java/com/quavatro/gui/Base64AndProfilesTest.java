/*
 * Drives the export, import and profile screens by clicking the widgets of a ModConfigScreen
 * opened afresh before each test. Each sub-screen is reached by a button label and returns to the
 * settings screen on Close. Text is checked through draw, which also fails on any untranslated
 * key. The tests check the live config and the saved files separately, so they show whether a
 * change was only on screen, applied or written to disk.
 */
package com.quavatro.gui;

import static com.quavatro.GameSupport.click;
import static com.quavatro.GameSupport.clickRow;
import static com.quavatro.GameSupport.draw;
import static com.quavatro.GameSupport.screen;
import static com.quavatro.GameSupport.type;
import static com.quavatro.GameSupport.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.quavatro.GameSupport;
import com.quavatro.config.ConfigManager;
import com.quavatro.config.ModConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import net.minecraft.class_310;
import net.minecraft.class_342;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 11-13: export, import and profiles, opened from the settings screen.
 */
class Base64AndProfilesTest {

    private class_310 client;

    @BeforeEach
    void open() {
        client = GameSupport.freshWorld();
        client.method_1507(new ModConfigScreen(null));
    }

    /**
     * Clicks row i of the first profile list, using the list's own row height so the click lands
     * in the middle of the row.
     */
    private static void clickProfile(int i) {
        ConfigListWidget list = widget(ConfigListWidget.class, 0);
        clickRow(list, list.getEntryHeight(), i, false);
    }

    private static boolean enabledIn(String profile) throws Exception {
        return GameSupport.saved(profile).get("enabled").getAsBoolean();
    }

    @Test
    void exportShowsTheWorkingConfigReadOnlyAndCopiesIt() {
        // The toggle changes only what the settings screen holds; the export below shows that
        // value.
        click("AutoSwitch: ON");
        click("Export");
        class_342 field = widget(class_342.class, 0);
        String code = field.method_1882();
        // The field holds Base64 of the config's JSON, decoded here to read "enabled".
        String json = new String(Base64.getDecoder().decode(code), StandardCharsets.UTF_8);
        assertFalse(JsonParser.parseString(json).getAsJsonObject().get("enabled").getAsBoolean());
        // Typing into the export field must leave its text unchanged.
        type(0, "x");
        assertEquals(code, field.method_1882());

        click("Copy to Clipboard");
        assertEquals(code, client.field_1774.method_1460());
        assertTrue(draw().contains("Copied to clipboard"));
        click("Close");
        assertInstanceOf(ModConfigScreen.class, screen());
        // Exporting did not make the edit live: discarding it leaves the mod on.
        click("Cancel");
        draw();
        // Button 1 of the dialog is Discard.
        GameSupport.clickDialog(1);
        assertTrue(ConfigManager.getConfig().isEnabled());
    }

    @Test
    void importRefusesEmptyAndBadInputAndTheSettingsScreenSavesWhatItAccepts() throws Exception {
        // Built apart from the live config and handed over only through the clipboard; its profile
        // name points outside the config folder.
        ModConfig shared = new ModConfig();
        shared.setReturnDelayTicks(100);
        shared.getPickaxeRules().remove(0);
        shared.setProfileName("../escaped");
        client.field_1774.method_1455(ConfigManager.exportBase64(shared));
        // Reset so every value seen later must come from the import.
        ConfigManager.resetToDefaults();

        click("Import");
        // The first click opens the import screen, which has an Import button of its own; this
        // second click submits the empty field.
        click("Import");
        assertTrue(draw().contains("Paste a Base64 string first"));
        type(0, "%%%");
        click("Import");
        assertTrue(draw().contains("Invalid Base64 or config data"));
        // Valid Base64 of truncated JSON gets the same message as input that is not Base64.
        widget(class_342.class, 0).method_1852(Base64.getEncoder().encodeToString("{\"level\":".getBytes(StandardCharsets.UTF_8)));
        click("Import");
        assertTrue(draw().contains("Invalid Base64 or config data"));

        click("Paste from Clipboard");
        click("Import");
        assertTrue(draw().contains("Config imported"));
        click("Close");
        String drawn = draw();
        // The 100-tick delay and the missing "Efficiency 5" rule both come from the shared config.
        assertTrue(drawn.contains("Return Delay: 100 ticks") && !drawn.contains("Efficiency 5"), drawn);
        click("OK");
        // A profile name that leads out of the config folder is not used: the default profile is.
        assertEquals(100, GameSupport.saved("default").get("return_delay_ticks").getAsInt());
        assertFalse(Files.exists(GameSupport.profileFile("../escaped")));
    }

    @Test
    void aLongProfileListStaysInsideItsFrameAndInViewAfterADelete() {
        // Fifteen extra profiles, p01 to p15; each save switches the active profile, so default is
        // loaded again after.
        for (int i = 1; i <= 15; i++) ConfigManager.saveConfig(String.format("p%02d", i));
        ConfigManager.loadConfig("default");
        click("Profiles");
        ConfigListWidget list = widget(ConfigListWidget.class, 0);
        // A pixel two below the list's bottom edge must still have the frame's background color,
        // so no row is drawn past the list.
        int belowList = list.method_46427() + list.method_25364() + 2;
        assertEquals(0xFF2C2C2C, client.drawScreen().image.getRGB(list.method_46426() + 20, belowList));

        // Scrolls down five notches, then deletes the row clicked at index 5; p02 must still be
        // drawn afterwards.
        client.scroll(list.method_46426() + 20, list.method_46427() + 20, -5);
        clickProfile(5);
        click("Delete");
        assertTrue(draw().contains("p02"));
    }

    @Test
    void profilesAreCreatedLoadedSavedRenamedAndDeleted() throws Exception {
        click("AutoSwitch: ON");
        click("Profiles");
        String drawn = draw();
        // The active profile is marked with "> " and "active", and named in the status line.
        assertTrue(drawn.contains("> default") && drawn.contains("active") && drawn.contains("Active profile: default"), drawn);

        click("New");
        // New with an empty name field is refused with a prompt.
        assertTrue(draw().contains("Enter a profile name"));
        type(0, "default");
        click("New");
        assertTrue(draw().contains("Cannot overwrite the default profile"));
        widget(class_342.class, 0).method_1852("mining");
        click("New");
        assertTrue(draw().contains("Active profile: mining"));
        // The new profile is written from the settings screen's values, where the mod was toggled
        // off.
        assertFalse(enabledIn("mining"));

        // In name order row 0 is default and row 1 is mining.
        clickProfile(0);
        click("Load");
        assertTrue(draw().contains("Loaded profile default"));
        clickProfile(0);
        click("Delete");
        assertTrue(draw().contains("Cannot delete the default profile"));
        clickProfile(1);
        click("Delete");
        assertFalse(Files.exists(GameSupport.profileFile("mining")));

        // The loaded profile is what the settings screen now shows and saves.
        click("Close");
        // Loading default replaced the toggled value, so the settings screen shows ON again.
        assertTrue(draw().contains("AutoSwitch: ON"));
        click("AutoSwitch: ON");
        click("Profiles");
        // Save Current writes the settings screen's values to the active profile, which is default
        // here.
        click("Save Current");
        assertFalse(enabledIn("default"));

        widget(class_342.class, 0).method_1852("caves");
        click("New");
        // Rows are now caves then default, so row 0 is caves, renamed to tunnels.
        clickProfile(0);
        widget(class_342.class, 0).method_1852("tunnels");
        click("Rename");
        assertTrue(draw().contains("Profile renamed"));
        // tunnels sorts after default and caves is gone.
        assertEquals(java.util.List.of("default", "tunnels"), ConfigManager.listConfigProfiles());
        click("Close");
        assertInstanceOf(ModConfigScreen.class, screen());
    }
}
