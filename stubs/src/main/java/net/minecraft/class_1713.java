package net.minecraft;

/**
 * Stand-in for Minecraft's SlotActionType: pick up, or swap with a hotbar slot.
 */
public enum class_1713 {
    /**
     * Only two of the game's seven slot action types exist here.
     */
    field_7790, field_7791
}
