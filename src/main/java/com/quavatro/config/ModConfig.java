/*
 * Holds every setting of one profile, serving both as the object Gson reads and writes for a
 * profile file and as the live settings the mod queries through ConfigManager.getConfig. The
 * constructor fills the rule list with three default pickaxe rules, so a fresh object, a reset,
 * and a profile whose JSON has no pickaxe_rules entry all start from the same defaults. Rule
 * lookup walks pickaxeRules in list order, so a rule's position decides which one wins when
 * several cover the same block. copy gives an independent working copy, and equals and hashCode
 * compare settings while ignoring the profile name.
 */
package com.quavatro.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Main configuration class for AutoSwitch Enchant mod.
 * Contains all settings including enchantment rules and general options.
 */
public class ModConfig {

    /**
     * Flipped by the toggle key handler in AutoSwitchMod, which then saves the profile.
     */
    @SerializedName("enabled")
    private boolean enabled = true;

    /**
     * The setter keeps this at zero or above, e.g. setSwitchDelayTicks(-3) stores 0; Gson fills
     * the field directly when a profile is read, so that clamp applies to setter calls only.
     */
    @SerializedName("switch_delay_ticks")
    private int switchDelayTicks = 0;

    @SerializedName("return_previous_tool")
    private boolean returnPreviousTool = false;

    @SerializedName("return_delay_ticks")
    private int returnDelayTicks = 20;

    /**
     * Ordered list of every rule, whatever each rule's tool type; both lookup methods read it
     * front to back, and the getter hands out this live list.
     */
    @SerializedName("pickaxe_rules")
    private List<EnchantmentRule> pickaxeRules = new ArrayList<>();

    @SerializedName("randomize_non_pickaxe")
    private boolean randomizeNonPickaxe = true;

    /**
     * Names the profile file this object is saved to; ConfigManager overwrites it on each load and
     * save, and equals ignores it.
     */
    @SerializedName("profile_name")
    private String profileName = "default";

    /**
     * Running loadDefaults here means Gson, which builds loaded configs through this constructor,
     * starts from the three default rules and replaces the list only when the JSON holds
     * pickaxe_rules.
     */
    public ModConfig() {
        loadDefaults();
    }

    /**
     * Load default configuration with pre-configured pickaxe rules.
     */
    public void loadDefaults() {
        // Clearing first keeps a second call from appending the defaults again; the list is
        // cleared in place, so anyone holding it from getPickaxeRules sees the change.
        pickaxeRules.clear();

        // Efficiency V - All stone types
        EnchantmentRule eff5Rule = new EnchantmentRule(
            EnchantmentType.EFFICIENCY,
            5,
            List.of(
                // Stone family
                "minecraft:stone", "minecraft:cobblestone", "minecraft:mossy_cobblestone",
                "minecraft:smooth_stone", "minecraft:stone_bricks", "minecraft:mossy_stone_bricks",
                "minecraft:cracked_stone_bricks", "minecraft:chiseled_stone_bricks",
                // Granite, diorite, andesite
                "minecraft:granite", "minecraft:polished_granite",
                "minecraft:diorite", "minecraft:polished_diorite",
                "minecraft:andesite", "minecraft:polished_andesite",
                // Basalt, calcite, tuff, dripstone
                "minecraft:basalt", "minecraft:polished_basalt", "minecraft:smooth_basalt",
                "minecraft:calcite", "minecraft:tuff", "minecraft:chiseled_tuff", "minecraft:polished_tuff",
                "minecraft:tuff_bricks", "minecraft:chiseled_tuff_bricks", "minecraft:dripstone_block",
                // Sandstone family
                "minecraft:sandstone", "minecraft:cut_sandstone", "minecraft:smooth_sandstone",
                "minecraft:red_sandstone", "minecraft:cut_red_sandstone", "minecraft:smooth_red_sandstone",
                // Prismarine
                "minecraft:prismarine", "minecraft:dark_prismarine", "minecraft:prismarine_bricks",
                // Nether blocks
                "minecraft:netherrack", "minecraft:warped_nylium", "minecraft:crimson_nylium",
                "minecraft:blackstone", "minecraft:polished_blackstone", "minecraft:polished_blackstone_bricks",
                "minecraft:chiseled_polished_blackstone", "minecraft:cracked_polished_blackstone_bricks",
                "minecraft:gilded_blackstone",
                // End blocks
                "minecraft:end_stone", "minecraft:purpur_block", "minecraft:purpur_pillar",
                // Deepslate family
                "minecraft:deepslate", "minecraft:cobbled_deepslate", "minecraft:polished_deepslate",
                "minecraft:deepslate_bricks", "minecraft:deepslate_tiles", "minecraft:chiseled_deepslate",
                "minecraft:cracked_deepslate_bricks", "minecraft:cracked_deepslate_tiles",
                // Ore blocks
                "minecraft:coal_ore", "minecraft:deepslate_coal_ore",
                "minecraft:iron_ore", "minecraft:deepslate_iron_ore",
                "minecraft:copper_ore", "minecraft:deepslate_copper_ore",
                "minecraft:gold_ore", "minecraft:deepslate_gold_ore",
                "minecraft:diamond_ore", "minecraft:deepslate_diamond_ore",
                "minecraft:lapis_ore", "minecraft:deepslate_lapis_ore",
                "minecraft:redstone_ore", "minecraft:deepslate_redstone_ore",
                "minecraft:emerald_ore", "minecraft:deepslate_emerald_ore",
                // Nether ores
                "minecraft:nether_gold_ore", "minecraft:nether_quartz_ore",
                "minecraft:ancient_debris",
                // Obsidian and related
                "minecraft:obsidian", "minecraft:magma_block",
                // Terracotta
                "minecraft:terracotta", "minecraft:white_glazed_terracotta", "minecraft:orange_glazed_terracotta",
                "minecraft:magenta_glazed_terracotta", "minecraft:light_blue_glazed_terracotta",
                "minecraft:yellow_glazed_terracotta", "minecraft:lime_glazed_terracotta",
                "minecraft:pink_glazed_terracotta", "minecraft:gray_glazed_terracotta",
                "minecraft:light_gray_glazed_terracotta", "minecraft:cyan_glazed_terracotta",
                "minecraft:purple_glazed_terracotta", "minecraft:blue_glazed_terracotta",
                "minecraft:brown_glazed_terracotta", "minecraft:green_glazed_terracotta",
                "minecraft:red_glazed_terracotta", "minecraft:black_glazed_terracotta"
            ),
            "Efficiency 5",
            ToolType.PICKAXE,
            true
        );
        // Efficiency 5 goes in first, so for a block it shares with later rules, such as
        // minecraft:coal_ore, which appears in all three, it is the rule findRuleForBlock returns
        // for a pickaxe.
        pickaxeRules.add(eff5Rule);

        // Silk Touch - Special blocks
        EnchantmentRule silkRule = new EnchantmentRule(
            EnchantmentType.SILK_TOUCH,
            1,
            List.of(
                // Glass and ice
                "minecraft:glass", "minecraft:ice", "minecraft:packed_ice", "minecraft:blue_ice",
                // Cave/surface blocks that drop differently without silk
                "minecraft:stone", "minecraft:coal_ore", "minecraft:iron_ore",
                "minecraft:copper_ore", "minecraft:gold_ore", "minecraft:diamond_ore",
                "minecraft:lapis_ore", "minecraft:redstone_ore", "minecraft:emerald_ore",
                "minecraft:deepslate_coal_ore", "minecraft:deepslate_iron_ore",
                "minecraft:deepslate_copper_ore", "minecraft:deepslate_gold_ore",
                "minecraft:deepslate_diamond_ore", "minecraft:deepslate_lapis_ore",
                "minecraft:deepslate_redstone_ore", "minecraft:deepslate_emerald_ore",
                // Special decorative blocks
                "minecraft:grass_block", "minecraft:mycelium", "minecraft:podzol",
                // Sculk
                "minecraft:sculk", "minecraft:sculk_catalyst", "minecraft:sculk_shrieker",
                "minecraft:sculk_sensor", "minecraft:calibrated_sculk_sensor"
            ),
            "Silk Touch",
            ToolType.PICKAXE,
            true
        );
        // Silk Touch comes second; its 29 blocks overlap the Efficiency list for stone and most
        // ores, so in findRuleForBlock it wins only where Efficiency 5 does not list the block,
        // such as glass, ice or sculk.
        pickaxeRules.add(silkRule);

        // Fortune III - Ore blocks for better drops
        EnchantmentRule fortune3Rule = new EnchantmentRule(
            EnchantmentType.FORTUNE,
            3,
            List.of(
                // Ores that benefit from fortune
                "minecraft:coal_ore", "minecraft:deepslate_coal_ore",
                "minecraft:diamond_ore", "minecraft:deepslate_diamond_ore",
                "minecraft:lapis_ore", "minecraft:deepslate_lapis_ore",
                "minecraft:redstone_ore", "minecraft:deepslate_redstone_ore",
                "minecraft:emerald_ore", "minecraft:deepslate_emerald_ore",
                "minecraft:nether_gold_ore"
            ),
            "Fortune III",
            ToolType.PICKAXE,
            true
        );
        // Fortune III is last, and each of its 11 blocks is also in the Efficiency 5 list, so
        // findRuleForBlock never picks it while the defaults keep this order; findAllRulesForBlock
        // still returns it.
        pickaxeRules.add(fortune3Rule);
    }

    /**
     * Find ALL rules that match a given block, in configured order.
     *
     * @param blockId The block ID to match
     * @return List of matching rules (empty if no matches)
     */
    public List<EnchantmentRule> findAllRulesForBlock(String blockId) {
        // Builds a new list on each call holding the live rule objects, in list order and each at
        // most once; an unknown block gives an empty list, never null.
        List<EnchantmentRule> matchingRules = new ArrayList<>();
        for (EnchantmentRule rule : pickaxeRules) {
            if (rule.matchesBlock(blockId)) {
                matchingRules.add(rule);
            }
        }
        return matchingRules;
    }

    /**
     * Find the first enchantment rule that matches a given block for the current tool.
     * @param blockId The block ID to match
     * @param isPickaxe Whether the current tool is a pickaxe
     * @return The matching EnchantmentRule, or null if no match
     */
    public EnchantmentRule findRuleForBlock(String blockId, boolean isPickaxe) {
        // Return the first matching rule that applies to the current tool
        for (EnchantmentRule rule : pickaxeRules) {
            // With isPickaxe true, one of the two returns below always fires, so a pickaxe gets
            // the first matching rule of any tool type; with isPickaxe false, only a rule that is
            // not pickaxe-only returns here.
            if (rule.matchesBlock(blockId)) {
                // Check if rule's tool type matches the current tool
                if (isPickaxe && rule.isPickaxeOnly()) {
                    return rule; // Exact match for pickaxe-only rule
                }
                if (!rule.isPickaxeOnly()) {
                    return rule; // Non-pickaxe-only rule matches any tool
                }
            }
        }
        // If not a pickaxe, fall back to any matching rule
        if (!isPickaxe) {
            // Reached only for a non-pickaxe when every matching rule is pickaxe-only, and it then
            // returns the first of them anyway. With the defaults, minecraft:glass for a
            // non-pickaxe skips Silk Touch in the first loop because it is pickaxe-only, and gets
            // it here.
            for (EnchantmentRule rule : pickaxeRules) {
                if (rule.matchesBlock(blockId)) {
                    return rule;
                }
            }
        }
        return null;
    }

    // Getters and Setters
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSwitchDelayTicks() {
        return switchDelayTicks;
    }

    public void setSwitchDelayTicks(int switchDelayTicks) {
        this.switchDelayTicks = Math.max(0, switchDelayTicks);
    }

    public boolean isReturnPreviousTool() {
        return returnPreviousTool;
    }

    public void setReturnPreviousTool(boolean returnPreviousTool) {
        this.returnPreviousTool = returnPreviousTool;
    }

    public int getReturnDelayTicks() {
        return returnDelayTicks;
    }

    public void setReturnDelayTicks(int returnDelayTicks) {
        this.returnDelayTicks = Math.max(0, returnDelayTicks);
    }

    public List<EnchantmentRule> getPickaxeRules() {
        // Returns the live list, so callers that add, remove or reorder through it change this
        // config directly.
        return pickaxeRules;
    }

    public void setPickaxeRules(List<EnchantmentRule> pickaxeRules) {
        // Stores a copy, so later changes to the caller's list don't reach this config; null
        // becomes an empty list.
        this.pickaxeRules = pickaxeRules != null ? new ArrayList<>(pickaxeRules) : new ArrayList<>();
    }

    public void addPickaxeRule(EnchantmentRule rule) {
        // Appends to the end, so the new rule loses to any earlier rule covering the same block;
        // null and duplicates are not checked.
        this.pickaxeRules.add(rule);
    }

    public void removePickaxeRule(int index) {
        // An index outside 0..size-1 is ignored rather than throwing.
        if (index >= 0 && index < pickaxeRules.size()) {
            pickaxeRules.remove(index);
        }
    }

    public void removePickaxeRule(EnchantmentRule rule) {
        // List.remove uses EnchantmentRule.equals, so this removes the first rule with equal
        // values, which need not be the same object.
        pickaxeRules.remove(rule);
    }

    public boolean isRandomizeNonPickaxe() {
        return randomizeNonPickaxe;
    }

    public void setRandomizeNonPickaxe(boolean randomizeNonPickaxe) {
        this.randomizeNonPickaxe = randomizeNonPickaxe;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        // Null falls back to "default", the same name ConfigManager uses for its default profile
        // file.
        this.profileName = profileName != null ? profileName : "default";
    }

    /**
     * Create a deep copy of this configuration.
     */
    public ModConfig copy() {
        // new ModConfig() already holds the default rules; the list is replaced below, so none of
        // them survive into the copy.
        ModConfig copy = new ModConfig();
        copy.enabled = this.enabled;
        copy.switchDelayTicks = this.switchDelayTicks;
        copy.returnPreviousTool = this.returnPreviousTool;
        copy.returnDelayTicks = this.returnDelayTicks;
        copy.randomizeNonPickaxe = this.randomizeNonPickaxe;
        copy.profileName = this.profileName;
        copy.pickaxeRules = new ArrayList<>();
        for (EnchantmentRule rule : this.pickaxeRules) {
            // Each rule is copied through EnchantmentRule.copy, which also copies its block list,
            // so editing the copy never touches this config's rules.
            copy.pickaxeRules.add(rule.copy());
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Rule lists compare element by element in order, so the same rules in a different order
        // make two configs unequal.
        ModConfig that = (ModConfig) o;
        // The profile name is left out: it says where the settings are stored, not what they are.
        return enabled == that.enabled &&
                switchDelayTicks == that.switchDelayTicks &&
                returnPreviousTool == that.returnPreviousTool &&
                returnDelayTicks == that.returnDelayTicks &&
                randomizeNonPickaxe == that.randomizeNonPickaxe &&
                Objects.equals(pickaxeRules, that.pickaxeRules);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, leaving out profileName, so equal configs
        // hash alike.
        return Objects.hash(enabled, switchDelayTicks, returnPreviousTool, returnDelayTicks, randomizeNonPickaxe, pickaxeRules);
    }
}
