/*
 * Holds one rule: an enchantment type with a level, the block ids it covers, a display name, a
 * tool type and a haste flag, stored in JSON under the snake_case names given by SerializedName.
 * Constructors and setLevel clamp the level into the type's min..max range. The no-argument
 * constructor, which Gson uses for loaded rules, leaves toolType null so getToolType can resolve
 * it lazily from the legacy pickaxe_only field. copy, equals and hashCode all go through
 * getToolType, so a rule read from an old config compares equal to its resolved copy.
 */
package com.quavatro.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Represents a single enchantment rule with its configuration.
 */
public class EnchantmentRule {

    @SerializedName("enchantment")
    private EnchantmentType enchantmentType;

    @SerializedName("level")
    private int level;

    @SerializedName("blocks")
    private List<String> blockIds;

    @SerializedName("name")
    private String name;

    @SerializedName("tool_type")
    private ToolType toolType;

    @SerializedName(value = "consider_haste")
    private boolean considerHaste;

    // Legacy field for backwards compatibility with old configs
    @SerializedName(value = "pickaxe_only", alternate = {"pickaxeOnly"})
    private Boolean pickaxeOnlyLegacy = null;

    public EnchantmentRule() {
        this.enchantmentType = EnchantmentType.EFFICIENCY;
        this.level = 1;
        this.blockIds = new ArrayList<>();
        this.name = "";
        // toolType stays null: Gson builds loaded rules with this constructor, and getToolType
        // then takes the stored tool_type, else the legacy pickaxe_only field, else the default.
        this.considerHaste = false;
    }

    public EnchantmentRule(EnchantmentType enchantmentType, int level, List<String> blockIds, String name, ToolType toolType, boolean considerHaste) {
        this.enchantmentType = enchantmentType;
        // Clamps into the type's range: Fortune with level 5 becomes min(5, 3) = 3, and level 0
        // becomes max(1, 0) = 1.
        this.level = Math.max(enchantmentType.getMinLevel(), Math.min(level, enchantmentType.getMaxLevel()));
        // Copies the list because callers such as ModConfig.loadDefaults pass List.of values,
        // which cannot be changed; addBlock would fail on them without this copy.
        this.blockIds = new ArrayList<>(blockIds);
        this.name = name;
        this.toolType = toolType;
        this.considerHaste = considerHaste;
    }

    // Legacy constructor for backwards compatibility
    public EnchantmentRule(EnchantmentType enchantmentType, int level, List<String> blockIds, String name, boolean pickaxeOnly) {
        // The legacy form maps true to PICKAXE and false to ANY, and always turns considerHaste
        // on.
        this(enchantmentType, level, blockIds, name, pickaxeOnly ? ToolType.PICKAXE : ToolType.ANY, true);
    }

    /**
     * Create a deep copy of this enchantment rule.
     */
    public EnchantmentRule copy() {
        // Uses getToolType and not the field, so a rule loaded with no tool_type is resolved
        // before copying and the copy's toolType is never null.
        return new EnchantmentRule(enchantmentType, level, new ArrayList<>(blockIds), name, getToolType(), considerHaste);
    }

    // Getters and Setters
    public EnchantmentType getEnchantmentType() {
        return enchantmentType;
    }

    public void setEnchantmentType(EnchantmentType enchantmentType) {
        this.enchantmentType = enchantmentType;
        // Clamp level to new enchantment's range
        if (level > enchantmentType.getMaxLevel()) {
            // Only lowers the level: switching Efficiency 5 to Silk Touch gives level 1, while
            // Silk Touch 1 switched to Fortune stays at 1.
            level = enchantmentType.getMaxLevel();
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = Math.max(enchantmentType.getMinLevel(),
                            Math.min(level, enchantmentType.getMaxLevel()));
    }

    public List<String> getBlockIds() {
        // Returns the live list, so changes made through it bypass the null, empty and duplicate
        // checks of addBlock.
        return blockIds;
    }

    public void setBlockIds(List<String> blockIds) {
        this.blockIds = blockIds != null ? new ArrayList<>(blockIds) : new ArrayList<>();
    }

    public void addBlock(String blockId) {
        // Null, empty and already listed ids are ignored, so adding the same block twice leaves
        // one entry.
        if (blockId != null && !blockId.isEmpty() && !blockIds.contains(blockId)) {
            this.blockIds.add(blockId);
        }
    }

    public void removeBlock(String blockId) {
        // Removes only the first equal entry; an id that is not listed leaves the list unchanged.
        this.blockIds.remove(blockId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name != null ? name : "";
    }

    public ToolType getToolType() {
        // Handle legacy configs
        if (toolType == null) {
            if (pickaxeOnlyLegacy != null) {
                // The resolved value is written back to toolType, so later saves store it under
                // tool_type and this branch runs at most once per rule.
                toolType = pickaxeOnlyLegacy ? ToolType.PICKAXE : ToolType.ANY;
            } else {
                // With neither field present the rule is treated as pickaxe-only.
                toolType = ToolType.PICKAXE; // Default
            }
        }
        return toolType;
    }

    public void setToolType(ToolType toolType) {
        this.toolType = toolType;
    }

    // Legacy getter for backwards compatibility
    public boolean isPickaxeOnly() {
        // True only for PICKAXE; ANY and every other tool type count as not pickaxe-only in
        // ModConfig.findRuleForBlock.
        return getToolType() == ToolType.PICKAXE;
    }

    public void setPickaxeOnly(boolean pickaxeOnly) {
        this.toolType = pickaxeOnly ? ToolType.PICKAXE : ToolType.ANY;
    }

    public boolean isConsiderHaste() {
        return considerHaste;
    }

    public void setConsiderHaste(boolean considerHaste) {
        this.considerHaste = considerHaste;
    }

    /**
     * Check if this rule matches the given block ID.
     */
    public boolean matchesBlock(String blockId) {
        // Exact, case-sensitive string match against full ids such as minecraft:stone.
        return blockIds.contains(blockId);
    }

    /**
     * Get a display string for this rule.
     */
    public String getDescription() {
        String enchantName = switch (enchantmentType) {
            case EFFICIENCY -> "Eff " + level;
            case SILK_TOUCH -> "Silk";
            case FORTUNE -> "Fort " + level;
        };

        String toolStr = getToolType().getDisplayName();
        String hasteStr = considerHaste ? " +Haste" : "";

        // Example: the default Fortune III rule gives the tool's bracketed display name followed
        // by "Fortune III (11 blocks) - Fort 3 +Haste".
        return String.format("[%s] %s (%d blocks) - %s%s",
            toolStr, name, blockIds.size(), enchantName, hasteStr);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EnchantmentRule that = (EnchantmentRule) o;
        // Block lists compare in order, so the same blocks listed in a different order make two
        // rules unequal.
        return level == that.level &&
                considerHaste == that.considerHaste &&
                enchantmentType == that.enchantmentType &&
                Objects.equals(blockIds, that.blockIds) &&
                Objects.equals(name, that.name) &&
                getToolType() == that.getToolType();
    }

    @Override
    public int hashCode() {
        return Objects.hash(enchantmentType, level, blockIds, name, getToolType(), considerHaste);
    }
}
