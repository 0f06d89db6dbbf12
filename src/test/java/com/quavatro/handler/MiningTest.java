package com.quavatro.handler;

import static com.quavatro.GameSupport.give;
import static com.quavatro.GameSupport.inventory;
import static com.quavatro.GameSupport.mineOnce;
import static com.quavatro.GameSupport.target;
import static com.quavatro.GameSupport.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quavatro.GameSupport;
import com.quavatro.config.ConfigManager;
import com.quavatro.config.EnchantmentRule;
import com.quavatro.config.EnchantmentType;
import com.quavatro.config.ToolType;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 5-8: the tool follows the rules as the game drives the mining, and the rule branches they
 * rest on. Stone has hardness 1.5 (instant at speed 45), netherrack 0.4 (instant at 12); a diamond
 * pickaxe has speed 8, a netherite one 9.
 */
class MiningTest {

    private class_310 client;

    @BeforeEach
    void start() {
        client = GameSupport.freshWorld();
    }

    /**
     * Replaces the pickaxe rule list with the given rules in argument order, so each test fixes
     * exactly which rules the selection can use.
     */
    private static void rules(EnchantmentRule... rules) {
        ConfigManager.getConfig().setPickaxeRules(List.of(rules));
    }

    /**
     * An Efficiency rule for one block id and pickaxes only, named from the level, so level 3
     * gives "eff3"; considerHaste goes in last.
     */
    private static EnchantmentRule efficiency(int level, String block, boolean considerHaste) {
        return new EnchantmentRule(EnchantmentType.EFFICIENCY, level, List.of(block), "eff" + level, ToolType.PICKAXE, considerHaste);
    }

    @Test
    void startingToBreakSelectsTheBestToolAndNothingMovesWhenDisabled() {
        target(0, "minecraft:stone");
        give(0, "minecraft:iron_pickaxe");
        give(3, "minecraft:diamond_pickaxe", "minecraft:efficiency", "5");
        ConfigManager.getConfig().setEnabled(false);
        // With the mod disabled the selection stays at slot 0 though slot 3 holds the better
        // pickaxe.
        assertEquals(0, mineOnce());

        ConfigManager.getConfig().setEnabled(true);
        assertEquals(3, mineOnce());
        give(5, "minecraft:diamond_pickaxe", "minecraft:silk_touch", "1");
        // Under the default rules a Silk Touch pickaxe beats the Efficiency V one on stone.
        assertEquals(5, mineOnce());
    }

    @Test
    void aToolFromTheInventoryIsSwappedIntoTheHotbar() {
        target(0, "minecraft:stone");
        give(0, "minecraft:dirt");
        give(20, "minecraft:iron_pickaxe", "minecraft:silk_touch", "1");
        // The pickaxe moves from slot 20 into slot 1, the first empty hotbar slot, and is
        // selected; slot 20 is left empty.
        assertEquals(1, mineOnce());
        assertEquals("minecraft:iron_pickaxe", inventory().method_5438(1).method_7909().toString());
        assertEquals(true, inventory().method_5438(20).method_7960());

        // With a full hotbar the tool takes the current slot, whose item goes where the tool was.
        GameSupport.freshWorld();
        target(0, "minecraft:stone");
        for (int slot = 0; slot < 9; slot++) give(slot, "minecraft:dirt");
        inventory().setSelectedSlot(4);
        give(30, "minecraft:iron_pickaxe", "minecraft:silk_touch", "1");
        // Slot 4 stays selected, so the swap uses it rather than slot 0.
        assertEquals(4, mineOnce());
        assertEquals("minecraft:iron_pickaxe", inventory().method_5438(4).method_7909().toString());
        assertEquals("minecraft:dirt", inventory().method_5438(30).method_7909().toString());

        // A tool in the offhand is swapped in through the offhand's own handler slot.
        GameSupport.freshWorld();
        target(0, "minecraft:stone");
        for (int slot = 0; slot < 9; slot++) give(slot, "minecraft:dirt");
        give(40, "minecraft:iron_pickaxe", "minecraft:silk_touch", "1");
        // Slot 0 is selected after freshWorld, so it trades places with the offhand at slot 40.
        assertEquals(0, mineOnce());
        assertEquals("minecraft:iron_pickaxe", inventory().method_5438(0).method_7909().toString());
        assertEquals("minecraft:dirt", inventory().method_5438(40).method_7909().toString());
    }

    @Test
    void theToolFollowsWhileMiningAndTheSameBlockIsRecheckedEveryFiveTicks() throws Exception {
        target(0, "minecraft:stone");
        give(1, "minecraft:diamond_pickaxe", "minecraft:efficiency", "5");
        give(2, "minecraft:iron_shovel");
        GameSupport.holdAttack(true);
        client.tick();
        // The first tick with attack held chooses the Efficiency V pickaxe over the shovel for
        // stone.
        assertEquals(1, inventory().getSelectedSlot());

        // A better tool appearing is picked up at the re-check of world time 5.
        give(7, "minecraft:iron_pickaxe", "minecraft:silk_touch", "1");
        // Counting the first tick, three more bring world time to 4, so the Silk Touch pickaxe in
        // slot 7 is only seen on the next tick, at time 5.
        ticks(3);
        assertEquals(1, inventory().getSelectedSlot());
        client.tick();
        assertEquals(7, inventory().getSelectedSlot());

        // Turning to another block type while holding attack.
        class_2338 dirt = target(1, "minecraft:dirt");
        client.tick();
        // Looking at dirt while still attacking switches to the shovel in slot 2 on the next tick,
        // without waiting for the five-tick re-check.
        assertEquals(2, inventory().getSelectedSlot());

        // The block being broken turning into another is seen by updateBlockBreakingProgress,
        // but not within 50 ms of the last switch.
        Thread.sleep(60);
        client.field_1687.setBlock(dirt, "minecraft:stone");
        client.tick();
        assertEquals(7, inventory().getSelectedSlot());
        // Changed back at once, the block is within 50 ms of that switch, so slot 7 stays though
        // dirt would call for the shovel.
        client.field_1687.setBlock(dirt, "minecraft:dirt");
        client.tick();
        assertEquals(7, inventory().getSelectedSlot());
        GameSupport.holdAttack(false);
    }

    @Test
    void noRuleForTheBlockTakesTheFastestToolElseKeepsTheSelection() {
        target(0, "minecraft:dirt");
        give(2, "minecraft:diamond_pickaxe", "minecraft:efficiency", "5");
        give(4, "minecraft:wooden_shovel");
        // With no rule naming dirt, the wooden shovel, faster on dirt than the enchanted pickaxe,
        // is selected.
        assertEquals(4, mineOnce());

        GameSupport.freshWorld();
        target(0, "minecraft:glass");
        give(2, "minecraft:diamond_pickaxe");
        inventory().setSelectedSlot(6);
        // Glass is mined at hand speed by the pickaxe too, so no tool is faster and the selected
        // slot 6 is kept.
        assertEquals(6, mineOnce());
    }

    @Test
    void thePreviousSlotComesBackAfterTheReturnDelay() {
        ConfigManager.getConfig().setReturnPreviousTool(true);
        ConfigManager.getConfig().setReturnDelayTicks(20);
        target(0, "minecraft:stone");
        give(3, "minecraft:diamond_pickaxe", "minecraft:efficiency", "5");
        assertEquals(3, mineOnce());
        // With the delay at 20, slot 3 holds through 17 more ticks and slot 0, selected before
        // mining, comes back on the tick after.
        ticks(17);
        assertEquals(3, inventory().getSelectedSlot());
        client.tick();
        assertEquals(0, inventory().getSelectedSlot());

        // Still mining when the delay runs out, the tool is kept until the attack key is let go.
        GameSupport.holdAttack(true);
        // Holding attack keeps slot 3 for all 30 ticks, well past the delay.
        for (int tick = 0; tick < 30; tick++) {
            client.tick();
            assertEquals(3, inventory().getSelectedSlot());
        }
        GameSupport.holdAttack(false);
        client.tick();
        // Letting go returns slot 0 on the very next tick.
        assertEquals(0, inventory().getSelectedSlot());

        // A tool swapped in from the inventory goes back, and the item it took the place of returns.
        GameSupport.freshWorld();
        ConfigManager.getConfig().setReturnPreviousTool(true);
        target(0, "minecraft:stone");
        for (int slot = 0; slot < 9; slot++) give(slot, "minecraft:dirt");
        give(30, "minecraft:iron_pickaxe", "minecraft:silk_touch", "1");
        // The selected slot 0 takes the pickaxe from slot 30, its dirt going to 30.
        assertEquals(0, mineOnce());
        ticks(20);
        assertEquals("minecraft:dirt", inventory().method_5438(0).method_7909().toString());
        assertEquals("minecraft:iron_pickaxe", inventory().method_5438(30).method_7909().toString());
    }

    @Test
    void silkTouchComesBeforeFortuneBeforeEfficiency() {
        target(0, "minecraft:diamond_ore");
        give(1, "minecraft:diamond_pickaxe", "minecraft:efficiency", "5");
        give(2, "minecraft:diamond_pickaxe", "minecraft:fortune", "3");
        // On diamond ore the default rules take Fortune III over Efficiency V, and Silk Touch over
        // both.
        assertEquals(2, mineOnce());
        give(3, "minecraft:diamond_pickaxe", "minecraft:silk_touch", "1");
        assertEquals(3, mineOnce());
    }

    @Test
    void theLowestEfficiencyRuleThatMinesInstantlyWithTheHasteLevelIsTaken() {
        // Both rules name netherrack; only the level 1 rule counts Haste.
        rules(efficiency(3, "minecraft:netherrack", false), efficiency(1, "minecraft:netherrack", true));
        target(0, "minecraft:netherrack");
        give(1, "minecraft:diamond_pickaxe", "minecraft:efficiency", "1");
        give(2, "minecraft:diamond_pickaxe", "minecraft:efficiency", "3");
        // (8 + 2) = 10 is short of 12; (8 + 10) = 18 is instant.
        assertEquals(2, mineOnce());
        // With Haste II, (8 + 2) * 1.4 = 14 is instant at level 1.
        client.field_1724.addEffect(new class_1293(class_1294.field_5917, 600, 1));
        assertEquals(1, mineOnce());
    }

    @Test
    void withoutAnInstantRuleTheHighestWithoutHasteElseTheHighestWithATool() {
        rules(efficiency(2, "minecraft:stone", false), efficiency(4, "minecraft:stone", false), efficiency(5, "minecraft:stone", true));
        target(0, "minecraft:stone");
        give(1, "minecraft:diamond_pickaxe", "minecraft:efficiency", "2");
        give(2, "minecraft:diamond_pickaxe", "minecraft:efficiency", "4");
        give(3, "minecraft:diamond_pickaxe", "minecraft:efficiency", "5");
        // Stone needs 45, but levels 2, 4 and 5 give 8 + 5 = 13, 8 + 17 = 25 and 8 + 26 = 34, so
        // no rule is instant; the level 5 rule counts Haste, so the highest rule without it, level
        // 4, picks slot 2.
        assertEquals(2, mineOnce());

        rules(efficiency(2, "minecraft:stone", true), efficiency(4, "minecraft:stone", true));
        // Resetting the selection to slot 0 makes the result a fresh choice rather than the slot
        // kept from before.
        inventory().setSelectedSlot(0);
        // Both rules now count Haste, so the highest rule with a matching tool, level 4, is taken
        // and slot 2 holds that exact level.
        assertEquals(2, mineOnce());
    }

    @Test
    void miningFatigueCanRuleOutInstantMining() {
        rules(efficiency(3, "minecraft:netherrack", false), efficiency(5, "minecraft:netherrack", false));
        target(0, "minecraft:netherrack");
        give(1, "minecraft:diamond_pickaxe", "minecraft:efficiency", "3");
        give(2, "minecraft:diamond_pickaxe", "minecraft:efficiency", "5");
        // Without effects both 8 + 10 = 18 and 8 + 26 = 34 reach netherrack's 12, so the lowest
        // instant rule, level 3, wins with slot 1.
        assertEquals(1, mineOnce());
        // Fatigue I: 18 * 0.3 and 34 * 0.3 both fall short of 12, so the highest rule is taken.
        client.field_1724.addEffect(new class_1293(class_1294.field_5901, 600, 0));
        assertEquals(2, mineOnce());
    }

    @Test
    void toolTypeFiltersKeepOtherToolsOut() {
        // Glass is mined at hand speed by every tool, so only the filter tells them apart.
        rules(new EnchantmentRule(EnchantmentType.SILK_TOUCH, 1, List.of("minecraft:glass"), "glass", ToolType.PICKAXE, false));
        target(0, "minecraft:glass");
        give(1, "minecraft:iron_axe", "minecraft:silk_touch", "1");
        give(2, "minecraft:iron_pickaxe", "minecraft:silk_touch", "1");
        // The iron axe also carries Silk Touch, but the rule's PICKAXE filter leaves only the
        // pickaxe in slot 2.
        assertEquals(2, mineOnce());

        rules(new EnchantmentRule(EnchantmentType.EFFICIENCY, 1, List.of("minecraft:oak_leaves"), "leaves", ToolType.SHEARS, false));
        target(1, "minecraft:oak_leaves");
        give(3, "minecraft:diamond_hoe", "minecraft:efficiency", "1");
        give(4, "minecraft:shears", "minecraft:efficiency", "2");
        // The SHEARS filter rules out the hoe, and the level 2 shears are taken for a level 1 rule
        // since no level 1 tool of that type exists.
        assertEquals(4, mineOnce());
    }

    @Test
    void aStackAboveTheRulesLevelLosesToAnExactOne() {
        rules(efficiency(3, "minecraft:stone", false));
        target(0, "minecraft:stone");
        give(1, "minecraft:netherite_pickaxe", "minecraft:efficiency", "5");
        give(2, "minecraft:iron_pickaxe", "minecraft:efficiency", "3");
        // The level 3 rule takes the iron pickaxe with exactly Efficiency III over the netherite
        // one with Efficiency V.
        assertEquals(2, mineOnce());

        // Without the exact one, the stack two levels above is still taken.
        inventory().setStack(2, class_1799.field_8037);
        inventory().setSelectedSlot(0);
        assertEquals(1, mineOnce());
    }
}
