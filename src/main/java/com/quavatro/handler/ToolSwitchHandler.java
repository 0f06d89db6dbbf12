package com.quavatro.handler;

import com.quavatro.config.ConfigManager;
import com.quavatro.config.EnchantmentRule;
import com.quavatro.config.EnchantmentType;
import com.quavatro.config.ToolType;
import com.quavatro.mixin.PlayerInventoryAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles automatic tool switching based on enchantment rules.
 *
 * Logic:
 * 1. Find ALL rules that match the block ID.
 * 2. Pick the BEST rule (Silk Touch ⊃ Fortune ⊃ Efficiency).
 * 3. Among multiple Efficiency rules, pick the one that achieves instant-mining:
 *    - effBonus = level² + 1
 *    - miningSpeed = (baseSpeed + effBonus) * (1 + hasteLevel * 0.2) * (0.3 ^ fatigueLevel)
 *    - Instant-mine when miningSpeed >= blockHardness * 30 (Minecraft threshold)
 *    - Sort rules by level ascending, pick the first rule where you have a matching tool
 *      that achieves instant-mining; otherwise the highest-level rule without considerHaste,
 *      otherwise the highest-level rule with a matching tool
 * 4. Switch to the best tool for that rule.
 */
public class ToolSwitchHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("AutoSwitch-Handler");

    // Accessor helpers for selectedSlot (inherited from PlayerInventory)
    private static int getSelectedSlot(class_746 player) {
        return ((PlayerInventoryAccessor) player.method_31548()).getSelectedSlotAutoswitch();
    }
    private static void setSelectedSlot(class_746 player, int slot) {
        ((PlayerInventoryAccessor) player.method_31548()).setSelectedSlotAutoswitch(slot);
    }

    // State
    private static int previousSlot = -1;
    private static boolean wasSwitched = false;
    private static long returnTick = -1;
    private static EnchantmentRule currentRule = null;
    private static class_2338 lastBreakingPos = null;
    private static String lastBlockId = null;
    private static long lastSwitchTime = 0;
    private static final long SWITCH_COOLDOWN_MS = 50;
    private static final int RECHECK_INTERVAL_TICKS = 5;
    private static long lastRecheckTick = 0;

    // ===== Tool type matching =====

    private static final class_6862<class_1792> PICKAXE_TAG = class_6862.method_40092(class_7924.field_41197,
            class_2960.method_60655("minecraft", "pickaxes"));
    private static final class_6862<class_1792> SHOVEL_TAG = class_6862.method_40092(class_7924.field_41197,
            class_2960.method_60655("minecraft", "shovels"));
    private static final class_6862<class_1792> AXE_TAG = class_6862.method_40092(class_7924.field_41197,
            class_2960.method_60655("minecraft", "axes"));
    private static final class_6862<class_1792> HOE_TAG = class_6862.method_40092(class_7924.field_41197,
            class_2960.method_60655("minecraft", "hoes"));
    private static final class_6862<class_1792> SWORD_TAG = class_6862.method_40092(class_7924.field_41197,
            class_2960.method_60655("minecraft", "swords"));
    private static final class_6862<class_1792> SHEARS_TAG = class_6862.method_40092(class_7924.field_41197,
            class_2960.method_60655("minecraft", "shears"));

    private static boolean matchesToolType(class_1799 stack, ToolType toolType) {
        if (toolType == ToolType.ANY) return true;
        try {
            return switch (toolType) {
                case PICKAXE -> stack.method_31573(PICKAXE_TAG);
                case SHOVEL -> stack.method_31573(SHOVEL_TAG);
                case AXE -> stack.method_31573(AXE_TAG);
                case HOE -> stack.method_31573(HOE_TAG);
                case SWORD -> stack.method_31573(SWORD_TAG);
                case SHEARS -> {
                    // Shears are also matched by item name, in addition to the tag.
                    String id = stack.method_7909().toString().toLowerCase();
                    yield id.contains("shears") || stack.method_31573(SHEARS_TAG);
                }
                // Unlisted types match every stack.
                default -> true;
            };
        } catch (Exception e) {
            // Fall back to the item class name when tags can't be checked
            String className = stack.method_7909().getClass().getSimpleName().toLowerCase();
            return switch (toolType) {
                case PICKAXE -> className.contains("pickaxe");
                case SHOVEL -> className.contains("shovel");
                // "pickaxe" contains "axe", so pickaxes are excluded explicitly.
                case AXE -> className.contains("axe") && !className.contains("pickaxe");
                case HOE -> className.contains("hoe");
                case SWORD -> className.contains("sword");
                case SHEARS -> className.contains("shears");
                default -> true;
            };
        }
    }

    // ===== Mining detection =====

    private static boolean isPlayerMining(class_310 client) {
        // Method 1: Check interactionManager.isBreakingBlock()
        try {
            // The breaking flag comes first. The held attack key is a backup for when the flag is
            // not set.
            if (client.field_1761 != null && client.field_1761.method_2923()) {
                return true;
            }
        } catch (Exception ignored) {}
        // Method 2: Check if the attack/break key is pressed
        try {
            if (client.field_1690 != null && client.field_1690.field_1886 != null
                    && client.field_1690.field_1886.method_1434()) {
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    // ===== Effects =====

    private static int getHasteLevel(class_746 player) {
        try {
            class_6880<class_1291> hasteEffect = class_1294.field_5917;
            if (!player.method_6059(hasteEffect)) return 0;
            class_1293 effect = player.method_6112(hasteEffect);
            if (effect == null) return 0;
            return effect.method_5578() + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    private static int getMiningFatigueLevel(class_746 player) {
        try {
            class_6880<class_1291> fatigueEffect = class_1294.field_5901;
            if (!player.method_6059(fatigueEffect)) return 0;
            class_1293 effect = player.method_6112(fatigueEffect);
            if (effect == null) return 0;
            return effect.method_5578() + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    // ===== Mining speed formula =====

    /**
     * Calculates actual mining speed matching Minecraft's formula.
     * miningSpeed = (baseSpeed + effBonus) * (1 + hasteLevel * 0.2) * (0.3 ^ fatigueLevel)
     * effBonus = efficiencyLevel² + 1
     */
    private static float calculateMiningSpeed(class_1799 stack, class_2680 state, int hasteLevel, int fatigueLevel) {
        float baseSpeed = stack.method_7924(state);
        // Efficiency and the effect multipliers are skipped at base speed 1 or below. This returns
        // the raw value, so such stacks never look faster than a bare hand.
        if (baseSpeed <= 1.0f) {
            return baseSpeed;
        }

        int effLevel = getEnchantmentLevelOnStack(stack, EnchantmentType.EFFICIENCY);
        float effBonus = effLevel > 0 ? effLevel * effLevel + 1 : 0f;

        float hasteMultiplier = 1.0f + hasteLevel * 0.2f;
        // Each fatigue level multiplies by 0.3. Level 2 gives 0.09.
        float fatigueMultiplier = (float) Math.pow(0.3, fatigueLevel);

        return (baseSpeed + effBonus) * hasteMultiplier * fatigueMultiplier;
    }

    /**
     * Checks if a given mining speed causes instant-mining.
     * Minecraft formula: miningSpeed >= blockHardness * 30
     */
    private static boolean isInstantMine(float miningSpeed, class_2680 state) {
        float hardness;
        try {
            hardness = state.method_26204().method_36555();
        } catch (Exception e) {
            return false;
        }
        // Zero or negative hardness counts as instant. That includes blocks that can't be broken,
        // whose hardness is negative.
        if (hardness <= 0) return true; // unbreakable or instant
        // Example: stone at hardness 1.5 needs speed 45 or more.
        return miningSpeed >= hardness * 30.0f;
    }

    // ===== Inventory to hotbar swap =====

    private static void swapToHotbar(class_746 player, int invSlot, int hotbarSlot) {
        class_310 client = class_310.method_1551();
        try {
            // The click targets the player's own inventory screen handler. With the hotbar index
            // as the button, a swap-type click exchanges the two slots. Inventory slots 9-35 keep
            // their index there; the armor slots 36-39 sit at handler slots 8-5, the offhand at 45.
            int syncId = player.field_7498.field_7763;
            int handlerSlot = invSlot < 36 ? invSlot : invSlot == 40 ? 45 : 44 - invSlot;
            client.field_1761.method_2906(
                syncId,
                handlerSlot,
                hotbarSlot,
                class_1713.field_7791,
                player
            );
            LOGGER.debug("SWAP inventory slot {} -> hotbar slot {}", invSlot, hotbarSlot);
        } catch (Exception e) {
            LOGGER.warn("Failed to swap inventory slot {} to hotbar slot {}: {}", invSlot, hotbarSlot, e.getMessage());
        }
    }

    private static int findBestHotbarSlotForSwap(class_746 player, int currentSlot) {
        for (int i = 0; i < 9; i++) {
            // An empty slot is preferred so the swap pulls the tool in without moving another
            // hotbar item into the inventory.
            if (player.method_31548().method_5438(i).method_7960()) return i;
        }
        // With no empty hotbar slot, the current slot is the swap target, so its item goes to the
        // inventory slot the tool came from.
        return currentSlot;
    }

    /**
     * This is the hotbar slot that received an inventory tool, or -1 when the last switch used the
     * hotbar directly.
     */
    private static int swappedToHotbarSlot = -1;
    /**
     * The inventory slot that swap took the tool from, which now holds the hotbar slot's old item.
     */
    private static int swappedFromSlot = -1;

    // ===== Block break hooks =====

    public static boolean onBlockBreak(class_2680 blockState) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;

        if (player == null || !ConfigManager.getConfig().isEnabled()) return false;

        String blockId = getBlockId(blockState);
        if (blockId == null) return false;

        return switchToolForBlock(player, blockState, blockId);
    }

    public static void onBlockBreakStart(class_2338 pos) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) return;
        if (!ConfigManager.getConfig().isEnabled()) return;

        class_2680 blockState = client.field_1687.method_8320(pos);
        String blockId = getBlockId(blockState);
        if (blockId == null) return;

        lastBreakingPos = pos;
        lastBlockId = blockId;
        switchToolForBlock(client.field_1724, blockState, blockId);
    }

    public static void onBlockBreakContinue(class_2338 pos) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) return;
        if (!ConfigManager.getConfig().isEnabled()) return;

        long now = System.currentTimeMillis();
        // Throttle: at most one switch per SWITCH_COOLDOWN_MS, measured in wall-clock time, not
        // ticks.
        if (now - lastSwitchTime < SWITCH_COOLDOWN_MS) return;

        class_2680 blockState = client.field_1687.method_8320(pos);
        String blockId = getBlockId(blockState);
        if (blockId == null) return;

        lastBreakingPos = pos;
        // Same block type as before: no re-selection. lastBreakingPos is still updated first so
        // tick() sees the new position.
        if (blockId.equals(lastBlockId)) return;
        lastBlockId = blockId;
        switchToolForBlock(client.field_1724, blockState, blockId);
    }

    private static boolean switchToolForBlock(class_746 player, class_2680 blockState, String blockId) {
        List<EnchantmentRule> matchingRules = ConfigManager.getConfig().findAllRulesForBlock(blockId);

        if (matchingRules.isEmpty()) {
            return switchToBestTool(player, blockState);
        }

        EnchantmentRule bestRule = selectBestRule(matchingRules, player, blockState);
        if (bestRule == null) {
            return switchToBestTool(player, blockState);
        }

        currentRule = bestRule;
        int bestSlot = findBestToolSlot(player, bestRule, blockState);
        int currentSlot = getSelectedSlot(player);

        if (bestSlot >= 0 && bestSlot != currentSlot) {
            // previousSlot is captured only on the first switch of a chain. A run of switches then
            // returns to the slot held before the first one.
            if (!wasSwitched) previousSlot = currentSlot;

            // Slots 9 and up are main inventory. They must be swapped into the hotbar before they
            // can be selected.
            if (bestSlot >= 9) {
                int targetHotbar = findBestHotbarSlotForSwap(player, currentSlot);
                swapToHotbar(player, bestSlot, targetHotbar);
                swappedToHotbarSlot = targetHotbar;
                swappedFromSlot = bestSlot;
                // The selection follows the hotbar slot that now holds the tool. bestSlot still
                // names the inventory slot it came from.
                setSelectedSlot(player, targetHotbar);
            } else {
                swappedToHotbarSlot = -1;
                setSelectedSlot(player, bestSlot);
            }

            wasSwitched = true;
            lastSwitchTime = System.currentTimeMillis();

            class_310 client = class_310.method_1551();
            if (ConfigManager.getConfig().isReturnPreviousTool() && client.field_1687 != null) {
                // The deadline is counted from the latest switch, so each new switch pushes the
                // return further out.
                returnTick = client.field_1687.method_8510() + ConfigManager.getConfig().getReturnDelayTicks();
            }

            LOGGER.debug("Switched to slot {} for block {} (rule: {})", bestSlot, blockId, bestRule.getDescription());
            return true;
        }

        return false;
    }

    private static boolean switchToBestTool(class_746 player, class_2680 blockState) {
        int bestSlot = -1;
        float bestSpeed = 1.0f;

        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) continue;
            float speed = stack.method_7924(blockState);
            // Equal speeds favour a hotbar slot over a main-inventory slot, which avoids a swap.
            // bestSpeed starts at 1.0, so only real tools can win.
            if (speed > bestSpeed || (speed == bestSpeed && i < 9 && bestSlot >= 9)) {
                bestSpeed = speed;
                bestSlot = i;
            }
        }

        // Return false when no stack beats hand speed, and leave the selection untouched.
        if (bestSlot >= 0 && bestSpeed > 1.0f) {
            int currentSlot = getSelectedSlot(player);
            if (bestSlot != currentSlot) {
                if (!wasSwitched) previousSlot = currentSlot;

                if (bestSlot >= 9) {
                    int targetHotbar = findBestHotbarSlotForSwap(player, currentSlot);
                    swapToHotbar(player, bestSlot, targetHotbar);
                    swappedToHotbarSlot = targetHotbar;
                    swappedFromSlot = bestSlot;
                    setSelectedSlot(player, targetHotbar);
                } else {
                    swappedToHotbarSlot = -1;
                    setSelectedSlot(player, bestSlot);
                }

                wasSwitched = true;
                lastSwitchTime = System.currentTimeMillis();
                if (ConfigManager.getConfig().isReturnPreviousTool()) {
                    class_310 client = class_310.method_1551();
                    if (client.field_1687 != null) {
                        returnTick = client.field_1687.method_8510() + ConfigManager.getConfig().getReturnDelayTicks();
                    }
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Selects the best rule from the list of matching rules for a block.
     *
     * Priority order:
     * 1. Silk Touch rules (if I have a tool for it)
     * 2. Fortune rules (if I have a tool for it)
     * 3. Among Efficiency rules (sorted by level ascending): the first one where a
     *    matching tool achieves instant-mining.
     * 4. Otherwise the highest-level Efficiency rule without considerHaste that has a matching tool.
     * 5. Otherwise the highest-level Efficiency rule with a matching tool.
     */
    private static EnchantmentRule selectBestRule(List<EnchantmentRule> rules, class_746 player, class_2680 blockState) {
        int hasteLevel = getHasteLevel(player);
        int fatigueLevel = getMiningFatigueLevel(player);

        // Priority 1: Silk Touch
        for (EnchantmentRule rule : rules) {
            // Silk Touch and Fortune are taken on the first rule with a usable tool. Haste and
            // fatigue don't affect them.
            if (rule.getEnchantmentType() == EnchantmentType.SILK_TOUCH && hasToolWithEnchantment(player, rule)) {
                return rule;
            }
        }

        // Priority 2: Fortune
        for (EnchantmentRule rule : rules) {
            if (rule.getEnchantmentType() == EnchantmentType.FORTUNE && hasToolWithEnchantment(player, rule)) {
                return rule;
            }
        }

        // Priority 3: Efficiency — find the best rule through simulation
        // Sort by level ascending
        List<EnchantmentRule> effRules = new ArrayList<>();
        for (EnchantmentRule rule : rules) {
            if (rule.getEnchantmentType() == EnchantmentType.EFFICIENCY) {
                effRules.add(rule);
            }
        }
        // Ascending order lets the first instant-mine match be the lowest sufficient level. It
        // also makes the last list element the highest level for the fallbacks.
        effRules.sort((a, b) -> Integer.compare(a.getLevel(), b.getLevel()));

        // Return null when no Efficiency rule exists, or none has a tool. Callers then use plain
        // best-speed switching.
        if (effRules.isEmpty()) return null;

        // Lowest level first: pick the first rule whose matching tool achieves instant-mine
        for (EnchantmentRule rule : effRules) {
            if (!hasToolWithEnchantment(player, rule)) continue;

            if (canInstantMineWithRule(player, rule, blockState, hasteLevel, fatigueLevel)) {
                LOGGER.debug("Selected rule {} (instant-mine with haste={})", rule.getDescription(), hasteLevel);
                return rule;
            }
        }

        // No rule allows instant-mining: prefer the highest-level rule that doesn't consider haste
        List<EnchantmentRule> nonHasteRules = new ArrayList<>();
        for (EnchantmentRule rule : effRules) {
            if (!hasToolWithEnchantment(player, rule)) continue;
            if (rule.isConsiderHaste()) continue; // skip haste-dependent rules
            nonHasteRules.add(rule);
        }
        if (!nonHasteRules.isEmpty()) {
            // Highest-level rule that doesn't consider haste
            EnchantmentRule best = nonHasteRules.get(nonHasteRules.size() - 1);
            LOGGER.debug("Selected rule {} (no instant-mine, best non-haste)", best.getDescription());
            return best;
        }

        // Fallback: highest-level rule regardless of haste
        for (int i = effRules.size() - 1; i >= 0; i--) {
            if (hasToolWithEnchantment(player, effRules.get(i))) {
                LOGGER.debug("Selected rule {} (fallback, all require haste)", effRules.get(i).getDescription());
                return effRules.get(i);
            }
        }

        return null;
    }

    /**
     * Checks if the player can achieve instant-mine when using a tool with this rule's Efficiency level.
     */
    private static boolean canInstantMineWithRule(class_746 player, EnchantmentRule rule,
                                                   class_2680 blockState, int hasteLevel, int fatigueLevel) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960() || !matchesToolType(stack, rule.getToolType())) continue;

            int effOnStack = getEnchantmentLevelOnStack(stack, EnchantmentType.EFFICIENCY);
            // A stack below the rule level cannot stand for this rule. Levels above it are
            // allowed, and it is then scored at the rule's level.
            if (effOnStack < rule.getLevel()) continue; // tool doesn't have enough eff to reach rule level

            // Calculate speed with THIS tool at the rule's efficiency level
            float baseSpeed = stack.method_7924(blockState);
            // A base speed of 1 or less means the item is not a mining tool for this block, so
            // Efficiency would not apply.
            if (baseSpeed <= 1.0f) continue; // not the right tool

            // Use the rule's level for efficiency bonus, not the stack's level
            int ruleEffLevel = rule.getLevel();
            // The bonus uses the rule's level, not the stack's. So the question is whether that
            // rule level alone is enough, even when a stronger tool is what makes it pass. Level 4
            // gives 4*4+1 = 17. With base speed 8 and Haste II, (8+17)*1.4 = 35, which mines
            // instantly at hardness up to about 1.17.
            float effBonus = ruleEffLevel * ruleEffLevel + 1;
            float hasteMultiplier = 1.0f + hasteLevel * 0.2f;
            float fatigueMultiplier = (float) Math.pow(0.3, fatigueLevel);
            float speed = (baseSpeed + effBonus) * hasteMultiplier * fatigueMultiplier;

            if (isInstantMine(speed, blockState)) {
                return true; // This rule CAN achieve instant-mine
            }
        }
        return false;
    }

    private static boolean hasToolWithEnchantment(class_746 player, EnchantmentRule rule) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) continue;
            if (!matchesToolType(stack, rule.getToolType())) continue;
            int level = getEnchantmentLevelOnStack(stack, rule.getEnchantmentType());
            if (level >= rule.getLevel()) return true;
        }
        return false;
    }

    // ===== Main tick fallback =====

    public static void tick() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (!ConfigManager.getConfig().isEnabled()) return;

        long currentTick = client.field_1687.method_8510();
        boolean mining = isPlayerMining(client);

        // returnTick > 0 also skips the -1 sentinel. The return waits until the player stops
        // mining, so the tool is not taken away mid-break.
        if (wasSwitched && ConfigManager.getConfig().isReturnPreviousTool()
                && returnTick > 0 && currentTick >= returnTick && !mining) {
            returnToPreviousSlot(client.field_1724);
            // Clear the deadline so the return fires once per switch chain.
            returnTick = -1;
        }

        if (!mining) return;

        class_239 hitResult = client.field_1765;
        if (hitResult == null || hitResult.method_17783() != class_239.class_240.field_1332) return;

        class_3965 blockHit = (class_3965) hitResult;
        class_2338 lookingAt = blockHit.method_17777();
        class_2680 blockState = client.field_1687.method_8320(lookingAt);
        String blockId = getBlockId(blockState);

        if (blockId == null) return;

        boolean needSwitch = false;

        // On the same block, rules are re-evaluated only every RECHECK_INTERVAL_TICKS. This limits
        // the cost of inventory scans while a break continues.
        if (lastBreakingPos != null && lookingAt.equals(lastBreakingPos)) {
            // Same block — periodic re-check every RECHECK_INTERVAL_TICKS
            if (currentTick - lastRecheckTick >= RECHECK_INTERVAL_TICKS) {
                lastRecheckTick = currentTick;

                // Re-read rules for this block (config may have changed)
                List<EnchantmentRule> matchingRules = ConfigManager.getConfig().findAllRulesForBlock(blockId);
                if (!matchingRules.isEmpty()) {
                    EnchantmentRule bestRule = selectBestRule(matchingRules, client.field_1724, blockState);
                    // Rules are compared by reference. Re-fetched rules that are equal in content
                    // but different objects would count as a change.
                    if (bestRule != null && bestRule != currentRule) {
                        currentRule = bestRule;
                        needSwitch = true;
                    }
                }

                // The rule is unchanged, but the inventory or effects may have changed the best
                // slot.
                if (!needSwitch && currentRule != null) {
                    int bestSlot = findBestToolSlot(client.field_1724, currentRule, blockState);
                    int currentSlot = getSelectedSlot(client.field_1724);
                    if (bestSlot >= 0 && bestSlot != currentSlot) {
                        needSwitch = true;
                    }
                }
            }
        } else {
            // Block changed — switch
            needSwitch = !blockId.equals(lastBlockId);
        }

        if (needSwitch) {
            switchToolForBlock(client.field_1724, blockState, blockId);
        }

        // Updated every tick while mining, even when no switch happened, so the next tick compares
        // against this block.
        lastBreakingPos = lookingAt;
        lastBlockId = blockId;
    }

    // ===== Return tool =====

    private static void returnToPreviousSlot(class_746 player) {
        int currentSlot = getSelectedSlot(player);
        // A tool swapped in from the inventory goes back there, which brings back the item it
        // took the place of.
        if (swappedToHotbarSlot >= 0) swapToHotbar(player, swappedFromSlot, swappedToHotbarSlot);
        // previousSlot of -1 means nothing to restore. The flags are cleared either way.
        if (previousSlot >= 0 && previousSlot != currentSlot) {
            setSelectedSlot(player, previousSlot);
        }
        wasSwitched = false;
        previousSlot = -1;
        swappedToHotbarSlot = -1;
    }

    // ===== Tool scoring =====

    private static int findBestToolSlot(class_746 player, EnchantmentRule rule, class_2680 blockState) {
        int hasteLevel = getHasteLevel(player);
        int fatigueLevel = getMiningFatigueLevel(player);

        int bestSlot = -1;
        float bestScore = -1.0f;

        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) continue;
            if (!matchesToolType(stack, rule.getToolType())) continue;

            float score = scoreToolForRule(stack, rule, blockState, hasteLevel, fatigueLevel);
            // The half-point bonus only settles near ties toward the hotbar. It is smaller than
            // any gap between the scoring bands, so it never overrides the rule.
            float hotbarBonus = (i < 9) ? 0.5f : 0f;

            if (score + hotbarBonus > bestScore) {
                bestScore = score + hotbarBonus;
                bestSlot = i;
            }
        }

        return bestSlot;
    }

    private static float scoreToolForRule(class_1799 stack, EnchantmentRule rule, class_2680 blockState,
                                           int hasteLevel, int fatigueLevel) {
        float baseSpeed = stack.method_7924(blockState);
        if (baseSpeed <= 1.0f) return -1.0f;

        int effOnStack = getEnchantmentLevelOnStack(stack, EnchantmentType.EFFICIENCY);
        float speed = calculateMiningSpeed(stack, blockState, hasteLevel, fatigueLevel);
        boolean instantMine = isInstantMine(speed, blockState);

        switch (rule.getEnchantmentType()) {
            case SILK_TOUCH: {
                int silkLevel = getEnchantmentLevelOnStack(stack, EnchantmentType.SILK_TOUCH);
                if (silkLevel >= rule.getLevel()) {
                    return 10000 + silkLevel * 10 - effOnStack * 0.1f;
                }
                return -1.0f;
            }
            case FORTUNE: {
                int fortLevel = getEnchantmentLevelOnStack(stack, EnchantmentType.FORTUNE);
                if (fortLevel >= rule.getLevel()) {
                    return 5000 + fortLevel * 10 - effOnStack * 0.1f;
                }
                return -1.0f;
            }
            case EFFICIENCY: {
                if (effOnStack < rule.getLevel()) return -1.0f;

                // How much overkill above the rule level?
                int overkill = effOnStack - rule.getLevel();

                if (overkill == 0) {
                    // Perfect match
                    if (instantMine) {
                        // An exact-level tool scores 400000 or more, always above any overkill
                        // score, which tops out near 200000. So the lowest enchantment that meets
                        // the rule is kept for the block, and higher tiers are saved.
                        return 500000 + speed * 0.1f;
                    }
                    return 400000 + speed;
                }

                // Each Efficiency level above the rule costs 100000, which outweighs any speed
                // term. Example: a rule at level 3 and a level 5 tool that mines instantly at
                // speed 40 scores 200000 - 200000 + 4 = 4. The band stops at 0, so a tool far
                // above the rule still scores above the -1 of an unusable one.
                float overkillPenalty = overkill * 100000f;
                if (instantMine) {
                    // Penalize each efficiency level above the rule level
                    return Math.max(0, 200000 - overkillPenalty) + speed * 0.1f;
                } else {
                    return Math.max(0, 100000 - overkillPenalty) + speed;
                }
            }
        }
        return -1.0f;
    }

    // ===== Enchantment helpers =====

    private static int getEnchantmentLevelOnStack(class_1799 stack, EnchantmentType type) {
        class_310 client = class_310.method_1551();
        // Levels are read through the current world's registries, so outside a world every level
        // is 0.
        if (client.field_1687 == null) return 0;
        try {
            class_2378<class_1887> registryWrapper = client.field_1687.method_30349().method_30530(class_7924.field_41265);
            class_5321<class_1887> key = switch (type) {
                case SILK_TOUCH -> class_5321.method_29179(class_7924.field_41265, class_2960.method_60655("minecraft", "silk_touch"));
                case FORTUNE -> class_5321.method_29179(class_7924.field_41265, class_2960.method_60655("minecraft", "fortune"));
                case EFFICIENCY -> class_5321.method_29179(class_7924.field_41265, class_2960.method_60655("minecraft", "efficiency"));
            };
            // An enchantment missing from the world's registry counts as level 0.
            return registryWrapper.method_46746(key)
                    .map(entry -> class_1890.method_8225(entry, stack))
                    .orElse(0);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String getBlockId(class_2680 state) {
        try {
            class_310 client = class_310.method_1551();
            // Return null when no world is loaded. Every caller treats null as "do nothing".
            if (client.field_1687 == null) return null;
            class_6880<class_2248> entry = state.method_41520();
            // The registered key is read from the state's holder first. The key built from the
            // block holder below is the fallback, with air as the last default.
            if (entry.method_40230().isPresent()) {
                return entry.method_40230().get().method_29177().toString();
            }
            client.field_1687.method_30349().method_30530(class_7924.field_41254);
            class_5321<class_2248> blockKey = class_5321.method_29179(
                class_7924.field_41254,
                state.method_26204().method_40142().method_40230()
                    .map(k -> k.method_29177()).orElse(class_2960.method_60655("minecraft", "air"))
            );
            return blockKey.method_29177().toString();
        } catch (Exception e) {
            return null;
        }
    }

    // ===== State accessors =====

    public static void reset() {
        wasSwitched = false;
        previousSlot = -1;
        returnTick = -1;
        currentRule = null;
        lastBreakingPos = null;
        lastBlockId = null;
        lastSwitchTime = 0;
        lastRecheckTick = 0;
        swappedToHotbarSlot = -1;
    }

    public static boolean wasSwitched() { return wasSwitched; }
    public static EnchantmentRule getCurrentRule() { return currentRule; }
}
