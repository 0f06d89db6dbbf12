package net.minecraft;

/**
 * Stand-in for Minecraft's ScreenHandler: the player's own inventory handler has sync id 0.
 */
public class class_1703 {
    public final int field_7763;

    class_1703(int syncId) {
        this.field_7763 = syncId;
    }
}
