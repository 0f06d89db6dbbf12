/*
 * Checks that the mod is loaded and wired into the client. The first test reads the profile file
 * written on the first start and expects three pickaxe rules, the second named "Silk Touch". It
 * also expects the two mod keys to be registered at codes 66 and 72. It then starts a second
 * client in the same run directory and sees a saved value read back. The second test calls two
 * block-breaking methods directly and checks that the inventory accessor returns the selected slot
 * and that each call changes the held slot.
 */
package com.quavatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavatro.config.ConfigManager;
import com.quavatro.mixin.PlayerInventoryAccessor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/**
 * Job 1: the stand-in game loads the mod through fabric.mod.json and the agent weaves its mixins.
 */
class LoadModTest {

    @Test
    void firstStartWritesTheDefaultProfileAndRegistersTheKeysAndASecondStartLoadsIt() throws Exception {
        // client() only starts a client if none is running, so the file read below comes from that
        // first start.
        class_310 client = GameSupport.client();
        Path file = client.field_1697.toPath().resolve("config/autoswitch/default.json");
        JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(3, saved.getAsJsonArray("pickaxe_rules").size());
        assertEquals("Silk Touch", saved.getAsJsonArray("pickaxe_rules").get(1).getAsJsonObject().get("name").getAsString());

        // Each key becomes "name=code"; the expected entries pair the two mod keys with
        // GameSupport.KEY_B (66) and KEY_H (72).
        List<String> keys = client.field_1690.allKeys.stream().map(k -> k.method_1431() + "=" + k.getCode()).toList();
        assertTrue(keys.containsAll(List.of("key.autoswitch.open_config=66", "key.autoswitch.toggle_mod=72")), keys.toString());

        ConfigManager.getConfig().setReturnDelayTicks(60);
        ConfigManager.saveCurrentConfig();
        // Resetting the in-memory config first means the 60 seen after the restart can only have
        // come from the file.
        ConfigManager.resetToDefaults();
        // A second client on the same run directory loads the profile just saved.
        new class_310(client.field_1697, 854, 480);
        assertEquals(60, ConfigManager.getConfig().getReturnDelayTicks());
    }

    @Test
    void theAccessorAndBothInjectionsAreWoven() throws Exception {
        class_310 client = GameSupport.freshWorld();
        GameSupport.inventory().setSelectedSlot(2);
        // The accessor must report the same slot the inventory was set to.
        assertEquals(2, ((PlayerInventoryAccessor) GameSupport.inventory()).getSelectedSlotAutoswitch());

        // attackBlock reaches the handler, which selects the Silk Touch pickaxe for stone.
        class_2338 pos = GameSupport.target(0, "minecraft:stone");
        GameSupport.give(6, "minecraft:iron_pickaxe", "minecraft:silk_touch", "1");
        client.field_1761.method_2910(pos, class_2350.field_11043);
        assertEquals(6, GameSupport.inventory().getSelectedSlot());

        // updateBlockBreakingProgress on the same block, now dirt, reaches it too.
        client.field_1687.setBlock(pos, "minecraft:dirt");
        GameSupport.give(4, "minecraft:iron_shovel");
        Thread.sleep(60);
        client.field_1761.method_2902(pos, class_2350.field_11043);
        // Slot 4 holds the shovel given just above, so reaching it shows the second injection was
        // hit.
        assertEquals(4, GameSupport.inventory().getSelectedSlot());
    }
}
