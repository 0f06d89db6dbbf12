/*
 * Enumerates the tool categories, each carrying a translation key for its full name, one for its
 * short tag, and an ARGB color with a fully opaque alpha byte; the two deprecated methods return
 * fixed English strings instead of going through those keys.
 */
package com.quavatro.config;

public enum ToolType {
    ANY("autoswitch.tool.any", "autoswitch.tool.any.short", 0xFF7EB8DA),
    PICKAXE("autoswitch.tool.pickaxe", "autoswitch.tool.pickaxe.short", 0xFF6ABF69),
    SHOVEL("autoswitch.tool.shovel", "autoswitch.tool.shovel.short", 0xFFB89D6A),
    AXE("autoswitch.tool.axe", "autoswitch.tool.axe.short", 0xFFD46A6A),
    HOE("autoswitch.tool.hoe", "autoswitch.tool.hoe.short", 0xFF6AB8B8),
    SWORD("autoswitch.tool.sword", "autoswitch.tool.sword.short", 0xFFB86A9D),
    SHEARS("autoswitch.tool.shears", "autoswitch.tool.shears.short", 0xFF9D9D9D);

    private final String translationKey;
    private final String shortTagKey;
    private final int color;

    ToolType(String translationKey, String shortTagKey, int color) {
        this.translationKey = translationKey;
        this.shortTagKey = shortTagKey;
        this.color = color;
    }

    public String getTranslationKey() { return translationKey; }
    public String getShortTagKey() { return shortTagKey; }
    public int getColor() { return color; }

    @Deprecated
    public String getDisplayName() {
        return switch (this) {
            case ANY -> "Any";
            case PICKAXE -> "Pickaxe";
            case SHOVEL -> "Shovel";
            case AXE -> "Axe";
            case HOE -> "Hoe";
            case SWORD -> "Sword";
            case SHEARS -> "Shears";
        };
    }

    @Deprecated
    public String getShortTag() {
        return switch (this) {
            case ANY -> "[A]";
            case PICKAXE -> "[P]";
            case SHOVEL -> "[S]";
            case AXE -> "[X]";
            case HOE -> "[H]";
            case SWORD -> "[W]";
            case SHEARS -> "[Sh]";
        };
    }
}
