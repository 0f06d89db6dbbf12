/*
 * Exercises ConfigManager's profile files, starting each test from freshWorld, which leaves only
 * the default profile on disk. One test walks a profile through save, load, rename and delete,
 * checking the listed names, the active profile name and the live values. The failure cases expect
 * a refused operation to return false and keep the very same ModConfig object. The last test
 * writes a file by hand with the older pickaxe_only and pickaxeOnly fields and checks the ToolType
 * each rule is read as.
 */
package com.quavatro.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavatro.GameSupport;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Profiles as files in the run directory's config/autoswitch.
 */
class ConfigManagerTest {

    @BeforeEach
    void start() {
        GameSupport.freshWorld();
    }

    @Test
    void profilesAreSavedLoadedRenamedAndDeleted() throws Exception {
        // saveConfig under a new name also makes that name the active profile.
        ConfigManager.getConfig().setReturnDelayTicks(45);
        assertTrue(ConfigManager.saveConfig("mining"));
        assertEquals("mining", ConfigManager.getConfig().getProfileName());
        // Both expected lists are in name order: "default" before "mining" here, "caves" before
        // "default" later.
        assertEquals(List.of("default", "mining"), ConfigManager.listConfigProfiles());

        assertTrue(ConfigManager.loadConfig("default"));
        // 20 is the return delay of the default profile; loading it replaced the 45 set above.
        assertEquals(20, ConfigManager.getConfig().getReturnDelayTicks());
        assertTrue(ConfigManager.loadConfig("mining"));
        assertEquals(45, ConfigManager.getConfig().getReturnDelayTicks());

        // Renaming the active profile moves its file and changes the active name, so the old file
        // must be gone.
        assertTrue(ConfigManager.renameConfig("mining", "caves"));
        assertEquals("caves", ConfigManager.getConfig().getProfileName());
        assertFalse(Files.exists(GameSupport.profileFile("mining")));
        ConfigManager.saveCurrentConfig();
        assertEquals(List.of("caves", "default"), ConfigManager.listConfigProfiles());

        assertTrue(ConfigManager.deleteConfig("caves"));
        assertEquals(List.of("default"), ConfigManager.listConfigProfiles());
    }

    @Test
    void defaultProfileCannotBeDeletedAndAMissingOneIsNotLoaded() {
        // "default" is refused and its file stays.
        assertFalse(ConfigManager.deleteConfig("default"));
        assertTrue(Files.exists(GameSupport.profileFile("default")));
        ModConfig before = ConfigManager.getConfig();
        assertFalse(ConfigManager.loadConfig("nowhere"));
        // assertSame shows the failed load left the existing object in place, not a new or partly
        // read one.
        assertSame(before, ConfigManager.getConfig());
    }

    @Test
    void invalidJsonKeepsTheCurrentConfig() throws Exception {
        // Malformed JSON written straight to disk, bypassing ConfigManager.
        Files.writeString(GameSupport.profileFile("broken"), "{\"enabled\": [}");
        ModConfig before = ConfigManager.getConfig();
        assertFalse(ConfigManager.loadConfig("broken"));
        assertSame(before, ConfigManager.getConfig());
    }

    @Test
    void legacyPickaxeOnlyFieldsAreRead() throws Exception {
        // The three rules cover pickaxe_only false, pickaxeOnly true and neither field present.
        Files.writeString(GameSupport.profileFile("old"), """
                {"pickaxe_rules": [
                  {"enchantment": "fortune", "level": 2, "blocks": ["minecraft:coal_ore"], "name": "a", "pickaxe_only": false},
                  {"enchantment": "silk_touch", "level": 1, "blocks": ["minecraft:glass"], "name": "b", "pickaxeOnly": true},
                  {"enchantment": "efficiency", "level": 4, "blocks": ["minecraft:stone"], "name": "c"}
                ]}""");
        assertTrue(ConfigManager.loadConfig("old"));
        // The copy must carry the same mapped tool types as the original.
        List<EnchantmentRule> copies = ConfigManager.getConfig().copy().getPickaxeRules();
        assertEquals(ToolType.ANY, copies.get(0).getToolType());
        assertEquals(ToolType.PICKAXE, copies.get(1).getToolType());
        List<EnchantmentRule> rules = ConfigManager.getConfig().getPickaxeRules();
        assertEquals(ToolType.ANY, rules.get(0).getToolType());
        assertEquals(ToolType.PICKAXE, rules.get(1).getToolType());
        // A rule with neither field is read as PICKAXE.
        assertEquals(ToolType.PICKAXE, rules.get(2).getToolType());
        assertEquals(EnchantmentType.FORTUNE, rules.get(0).getEnchantmentType());
        // Loading a file makes its file name the active profile name.
        assertEquals("old", ConfigManager.getConfig().getProfileName());
    }
}
