package com.quavatro.config;

import com.google.gson.annotations.SerializedName;

/**
 * Types of enchantments supported by the auto-switch system.
 */
public enum EnchantmentType {

    @SerializedName("efficiency")
    EFFICIENCY,

    @SerializedName("silk_touch")
    SILK_TOUCH,

    @SerializedName("fortune")
    FORTUNE;

    /**
     * Get the translation key for display in GUI.
     */
    public String getTranslationKey() {
        // For example SILK_TOUCH gives "autoswitch.silk_touch".
        return "autoswitch." + this.name().toLowerCase();
    }

    /**
     * Get the maximum level allowed for this enchantment type.
     */
    public int getMaxLevel() {
        return switch (this) {
            // Used by EnchantmentRule to clamp levels; changing a bound changes how stored levels
            // are clamped on the next setLevel.
            case EFFICIENCY -> 10;
            case SILK_TOUCH -> 1;
            case FORTUNE -> 3;
        };
    }

    /**
     * Get the minimum level allowed for this enchantment type.
     */
    public int getMinLevel() {
        return 1;
    }
}
