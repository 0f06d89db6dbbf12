/*
 * Tests the rule model: level bounds in EnchantmentRule, rule lookup in ModConfig, and
 * ConfigManager's Base64 export and import. The lookup test starts from the three rules a new
 * ModConfig holds. It then inserts extra rules to check how a pickaxe and a non-pickaxe each pick
 * among them. The import tests check that a good string replaces the live config with an equal but
 * distinct object, and that bad input leaves the live object as it was.
 */
package com.quavatro.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rule model: level bounds, block lookup and the Base64 form of a config.
 */
class RuleModelTest {

    @Test
    void levelsAreClampedToTheEnchantmentsRange() {
        // Fortune's range is 1 to 3, so 5 is stored as 3 and setLevel(0) below gives 1.
        EnchantmentRule rule = new EnchantmentRule(EnchantmentType.FORTUNE, 5, List.of(), "f", ToolType.ANY, false);
        assertEquals(3, rule.getLevel());
        rule.setLevel(0);
        assertEquals(1, rule.getLevel());
        // 12 is clamped to 10; switching the type to Silk Touch clamps the stored 10 again, to 1.
        EnchantmentRule efficiency = new EnchantmentRule(EnchantmentType.EFFICIENCY, 12, List.of(), "e", ToolType.ANY, false);
        assertEquals(10, efficiency.getLevel());
        efficiency.setEnchantmentType(EnchantmentType.SILK_TOUCH);
        assertEquals(1, efficiency.getLevel());
    }

    @Test
    void firstMatchAndAllMatchesFollowTheRuleOrder() {
        ModConfig config = new ModConfig();
        List<EnchantmentRule> rules = config.getPickaxeRules();
        // diamond_ore is listed by all three default rules, returned in list order; the first of
        // them wins.
        assertEquals(List.of(rules.get(0), rules.get(1), rules.get(2)), config.findAllRulesForBlock("minecraft:diamond_ore"));
        assertSame(rules.get(0), config.findRuleForBlock("minecraft:diamond_ore", true));
        // glass is listed only by the second default rule.
        assertSame(rules.get(1), config.findRuleForBlock("minecraft:glass", true));
        assertTrue(config.findAllRulesForBlock("minecraft:dirt").isEmpty());
        assertNull(config.findRuleForBlock("minecraft:dirt", true));

        // A rule for any tool is taken before a pickaxe-only one by a non-pickaxe, which falls back
        // to the pickaxe-only rule when nothing else lists the block.
        rules.add(0, new EnchantmentRule(EnchantmentType.EFFICIENCY, 2, List.of("minecraft:glass"), "pick", ToolType.PICKAXE, false));
        // After the insert, index 0 is a pickaxe-only glass rule and this any-tool glass rule is
        // last.
        EnchantmentRule any = new EnchantmentRule(EnchantmentType.FORTUNE, 1, List.of("minecraft:glass"), "any", ToolType.ANY, false);
        rules.add(any);
        // A non-pickaxe passes over the pickaxe-only rule at index 0 and takes the later any-tool
        // rule.
        assertSame(any, config.findRuleForBlock("minecraft:glass", false));
        assertSame(rules.get(0), config.findRuleForBlock("minecraft:glass", true));
        // rules.get(1) is the first default rule, moved down one place by the insert at index 0.
        assertSame(rules.get(1), config.findRuleForBlock("minecraft:stone", false));
    }

    @Test
    void base64ExportImportsBackToTheSameSettings() {
        ModConfig config = new ModConfig();
        config.setReturnPreviousTool(true);
        config.setReturnDelayTicks(35);
        // Dropping one rule makes the 2 expected after import differ from the default count of 3.
        config.getPickaxeRules().remove(2);
        String exported = ConfigManager.exportBase64(config);

        // Reset so only the import can bring back the changed values.
        ConfigManager.resetToDefaults();
        assertTrue(ConfigManager.importBase64(exported));
        assertNotSame(config, ConfigManager.getConfig());
        // equals compares settings, so the imported object is a different instance with equal
        // values.
        assertEquals(config, ConfigManager.getConfig());
        assertEquals(2, ConfigManager.getConfig().getPickaxeRules().size());
    }

    @Test
    void badBase64OrJsonIsRefusedAndKeepsTheConfig() {
        ModConfig before = ConfigManager.getConfig();
        // This input fails Base64 decoding; the next one decodes but is truncated JSON, so it
        // fails at parsing.
        assertFalse(ConfigManager.importBase64("not base64!"));
        String notJson = Base64.getEncoder().encodeToString("{\"enabled\": ".getBytes(StandardCharsets.UTF_8));
        assertFalse(ConfigManager.importBase64(notJson));
        assertSame(before, ConfigManager.getConfig());
    }
}
