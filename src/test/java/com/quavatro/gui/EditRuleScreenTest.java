/*
 * Tests the rule editor, reached through Add Rule or Edit Rule on a fresh ModConfigScreen. Text
 * field 0 is the rule name and field 1 the block search. Blocks are picked by row from a
 * BlockListWidget, then added with Add, taken out with Remove, or added straight away by a double
 * click. OK in the editor returns the rule to the settings screen, and a second OK there saves it.
 * The tests then read the saved profile through SettingsScreenTest.saved().
 */
package com.quavatro.gui;

import static com.quavatro.GameSupport.click;
import static com.quavatro.GameSupport.clickDialog;
import static com.quavatro.GameSupport.clickRow;
import static com.quavatro.GameSupport.draw;
import static com.quavatro.GameSupport.screen;
import static com.quavatro.GameSupport.type;
import static com.quavatro.GameSupport.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavatro.GameSupport;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 10: the rule editor, opened from the settings screen.
 */
class EditRuleScreenTest {

    private class_310 client;

    @BeforeEach
    void open() {
        client = GameSupport.freshWorld();
        client.method_1507(new ModConfigScreen(null));
    }

    private static void search(String text) {
        // Clears the field first so the typed text replaces the last search instead of adding to
        // it.
        widget(class_342.class, 1).method_1852("");
        type(1, text);
    }

    private static void clickBlock(int i, boolean doubled) {
        BlockListWidget list = widget(BlockListWidget.class, 0);
        clickRow(list, list.getEntryHeight(), i, doubled);
    }

    @Test
    void aNewRuleIsBuiltAndAppended() throws Exception {
        click("Add Rule");
        type(0, "Deep ores");
        click("Enchantment: Efficiency");
        // The enchantment button cycles on each click: Efficiency to Silk Touch, then Silk Touch
        // to Fortune.
        click("Enchantment: Silk Touch");
        click("Tool: Any");
        click("Consider Haste: OFF");
        class_339 level = widget("Level");
        // Clicks the far right of the "Level" widget to pick the highest level, 3 for Fortune.
        client.click(level.method_46426() + level.method_25368(), level.method_46427() + 5, false);

        search("deepslate_d");
        // The search matches part of a block id.
        assertTrue(draw().contains("deepslate_diamond_ore"));
        clickBlock(0, false);
        click("Add");
        search("coal_ore");
        // A double click adds the block without the Add button, giving two blocks.
        clickBlock(1, true);
        assertTrue(draw().contains("Blocks (2)"));
        // Selecting row 1 again and pressing Remove takes that block back out.
        clickBlock(1, false);
        click("Remove");
        search("emerald");
        clickBlock(0, true);
        String drawn = draw();
        assertTrue(drawn.contains("Enchantment: Fortune") && drawn.contains("Tool: Pickaxe") && drawn.contains("Level: 3"), drawn);

        click("OK");
        assertInstanceOf(ModConfigScreen.class, screen());
        assertTrue(draw().contains("Deep ores"));
        click("OK");
        JsonArray rules = SettingsScreenTest.saved().getAsJsonArray("pickaxe_rules");
        // The new rule is saved after the three default rules.
        assertEquals(4, rules.size());
        JsonObject rule = rules.get(3).getAsJsonObject();
        assertEquals("Deep ores", rule.get("name").getAsString());
        assertEquals("fortune", rule.get("enchantment").getAsString());
        assertEquals(3, rule.get("level").getAsInt());
        assertEquals("PICKAXE", rule.get("tool_type").getAsString());
        assertTrue(rule.get("consider_haste").getAsBoolean());
        // The saved list holds emerald then diamond, with the coal ore removed.
        assertEquals("[\"minecraft:deepslate_emerald_ore\",\"minecraft:deepslate_diamond_ore\"]",
                rule.get("blocks").toString());
    }

    @Test
    void anEditedRuleReplacesTheOldOne() throws Exception {
        RuleListWidget rules = widget(RuleListWidget.class, 0);
        // Row 1 of the rule list is the Silk Touch rule.
        clickRow(rules, rules.getEntryHeight(), 1, false);
        click("Edit Rule");
        assertEquals("Silk Touch", widget(class_342.class, 0).method_1882());
        // Typing adds to the name already in the field.
        type(0, " glass");
        click("OK");
        click("OK");
        JsonArray saved = SettingsScreenTest.saved().getAsJsonArray("pickaxe_rules");
        assertEquals(3, saved.size());
        assertEquals("Silk Touch glass", saved.get(1).getAsJsonObject().get("name").getAsString());
        // The edited rule is saved in place, still at index 1 with 29 blocks.
        assertEquals(29, saved.get(1).getAsJsonObject().getAsJsonArray("blocks").size());
    }

    @Test
    void theSearchUsesTheWorldsBlocksElseAFixedList() {
        click("Add Rule");
        search("calc");
        // With a world loaded, calcite is found.
        assertTrue(draw().contains("calcite"));
        // One notch of the wheel scrolls three rows: the top row is then the fourth ore.
        search("ore");
        BlockListWidget list = widget(BlockListWidget.class, 0);
        // -1 scrolls one notch down.
        client.scroll(list.method_46426() + 20, list.method_46427() + 20, -1);
        clickBlock(0, true);
        assertTrue(draw().contains("+ deepslate_copper_ore"));
        search("calc");
        assertTrue(draw().contains("calcite"));

        // With field_1687 null the search no longer finds calcite but does find stone_brick_wall.
        client.field_1687 = null;
        client.method_1507(new ModConfigScreen(null));
        click("Add Rule");
        search("calc");
        assertFalse(draw().contains("calcite"));
        search("stone_brick_w");
        assertTrue(draw().contains("stone_brick_wall"));
    }

    @Test
    void cancelWithChangesAsksFirst() throws Exception {
        click("Add Rule");
        // With nothing edited, Cancel closes the editor at once.
        click("Cancel");
        assertInstanceOf(ModConfigScreen.class, screen());

        click("Add Rule");
        type(0, "x");
        click("Cancel");
        assertTrue(draw().contains("Unsaved Changes"));
        // Escape dismisses only the dialog and leaves the editor open.
        client.pressKey(GameSupport.KEY_ESCAPE);
        assertInstanceOf(EditRuleScreen.class, screen());
        click("Cancel");
        draw();
        // Discard returns to the settings screen without the rule.
        clickDialog(1);
        assertInstanceOf(ModConfigScreen.class, screen());
        click("Add Rule");
        type(0, "y");
        click("Cancel");
        draw();
        // Save keeps the rule and the OK after it saves the settings, so the profile holds 4
        // rules.
        clickDialog(0);
        click("OK");
        assertEquals(4, SettingsScreenTest.saved().getAsJsonArray("pickaxe_rules").size());
    }
}
