/*
 * Drives the mod's settings screen through GameSupport helpers that click widgets by label, click
 * list rows and dialog buttons, render the screen to text and read the config saved under
 * "default" as JSON. Each test starts from freshWorld with a ModConfigScreen opened over a null
 * parent, so closing it leaves no screen. Button labels show the value before a click, so clicking
 * "AutoSwitch: ON" turns the option off. The tests cover saving toggles and sliders with OK, the
 * rule list's selection, edit, add, remove and reset buttons, and the unsaved-changes dialog that
 * guards closing.
 */
package com.quavatro.gui;

import static com.quavatro.GameSupport.click;
import static com.quavatro.GameSupport.clickDialog;
import static com.quavatro.GameSupport.clickRow;
import static com.quavatro.GameSupport.draw;
import static com.quavatro.GameSupport.screen;
import static com.quavatro.GameSupport.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.quavatro.GameSupport;
import com.quavatro.config.ConfigManager;

import net.minecraft.class_310;
import net.minecraft.class_339;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 9: the settings screen, driven by mouse and keyboard.
 */
class SettingsScreenTest {

    private class_310 client;

    @BeforeEach
    void open() {
        client = GameSupport.freshWorld();
        client.method_1507(new ModConfigScreen(null));
    }

    /**
     * Read after the screen has closed, so it shows what OK or the dialog wrote rather than edits
     * still pending on the screen.
     */
    static JsonObject saved() throws Exception {
        return GameSupport.saved("default");
    }

    /**
     * Clicks row i of the first RuleListWidget; in the default list row 1 is the Silk Touch rule
     * and row 2 Fortune III, as the remove checks below show.
     */
    private static void clickRule(int i) {
        RuleListWidget list = GameSupport.widget(RuleListWidget.class, 0);
        clickRow(list, list.getEntryHeight(), i, false);
    }

    @Test
    void togglesAndSlidersAreSavedByOk() throws Exception {
        assertTrue(draw().contains("AutoSwitch Settings"));
        // Each label names the state before the click: the saved values below show AutoSwitch and
        // Randomize Non-Pickaxe turned off and Return Previous Tool turned on.
        click("AutoSwitch: ON");
        click("Return Previous Tool: OFF");
        click("Randomize Non-Pickaxe: ON");
        // A click on the Switch Delay slider leaves it at 20 ticks, the value checked after
        // saving.
        click("Switch Delay");
        class_339 returnDelay = widget("Return Delay");
        // Drags from 2 pixels inside the left edge to 30% of the slider's width, 5 pixels down its
        // row, which the draw below shows as 60 ticks.
        client.drag(returnDelay.method_46426() + 2, returnDelay.method_46427() + 5,
                returnDelay.method_46426() + returnDelay.method_25368() * 0.3, returnDelay.method_46427() + 5);
        String drawn = draw();
        assertTrue(drawn.contains("AutoSwitch: OFF") && drawn.contains("Return Delay: 60 ticks"), drawn);

        click("OK");
        // OK closes back to the null parent and writes the config.
        assertNull(screen());
        JsonObject saved = saved();
        assertFalse(saved.get("enabled").getAsBoolean());
        assertTrue(saved.get("return_previous_tool").getAsBoolean());
        assertFalse(saved.get("randomize_non_pickaxe").getAsBoolean());
        assertEquals(20, saved.get("switch_delay_ticks").getAsInt());
        assertEquals(60, saved.get("return_delay_ticks").getAsInt());
    }

    @Test
    void rulesAreSelectedEditedAddedRemovedAndResetToDefaults() throws Exception {
        // With no rule selected, Edit Rule opens nothing.
        click("Edit Rule");
        assertInstanceOf(ModConfigScreen.class, screen());
        clickRule(2);
        click("Remove Rule");
        assertFalse(draw().contains("Fortune III"));
        // The selection went with the old list: Edit now does nothing.
        click("Edit Rule");
        assertInstanceOf(ModConfigScreen.class, screen());

        // Defaults restores the default rules, bringing Fortune III back.
        click("Defaults");
        assertTrue(draw().contains("Fortune III"));
        clickRule(1);
        click("Edit Rule");
        assertInstanceOf(EditRuleScreen.class, screen());
        click("Cancel");
        click("Add Rule");
        assertInstanceOf(EditRuleScreen.class, screen());
        click("Cancel");

        // Removing row 0 of the three default rules leaves two, with Silk Touch moved to the
        // front.
        clickRule(0);
        click("Remove Rule");
        click("OK");
        assertEquals(2, saved().getAsJsonArray("pickaxe_rules").size());
        assertEquals("Silk Touch", saved().getAsJsonArray("pickaxe_rules").get(0).getAsJsonObject().get("name").getAsString());

        // Scrolled to the end of a long list, the shorter list that replaces it is still in view.
        for (int i = 0; i < 12; i++) ConfigManager.getConfig().addPickaxeRule(ConfigManager.getConfig().getPickaxeRules().get(0).copy());
        // Reopening shows 14 rules: the two saved above plus the 12 copies.
        client.method_1507(new ModConfigScreen(null));
        RuleListWidget list = widget(RuleListWidget.class, 0);
        // A negative wheel amount scrolls the list down toward its end before Defaults shortens it
        // to three rules.
        client.scroll(list.method_46426() + 20, list.method_46427() + 20, -5);
        click("Defaults");
        assertTrue(draw().contains("Fortune III"));
    }

    @Test
    void closingWithChangesAsksFirst() throws Exception {
        click("AutoSwitch: ON");
        click("Cancel");
        assertTrue(draw().contains("Unsaved Changes"));
        // Dialog button 2 closes only the dialog and keeps the edit pending; button 1 below
        // discards it and button 0 saves it, as the saved enabled value shows each time.
        clickDialog(2);
        assertFalse(draw().contains("Unsaved Changes"));

        // Escape opens the dialog, and a second Escape only dismisses it.
        client.pressKey(GameSupport.KEY_ESCAPE);
        assertTrue(draw().contains("Unsaved Changes"));
        client.pressKey(GameSupport.KEY_ESCAPE);
        assertInstanceOf(ModConfigScreen.class, screen());
        assertFalse(draw().contains("Unsaved Changes"));

        click("Cancel");
        draw();
        // Discarding closes the screen and leaves enabled true in the saved config.
        clickDialog(1);
        assertNull(screen());
        assertTrue(saved().get("enabled").getAsBoolean());

        client.method_1507(new ModConfigScreen(null));
        click("AutoSwitch: ON");
        client.pressKey(GameSupport.KEY_ESCAPE);
        draw();
        // Saving on close writes enabled as false.
        clickDialog(0);
        assertNull(screen());
        assertFalse(saved().get("enabled").getAsBoolean());
    }
}
