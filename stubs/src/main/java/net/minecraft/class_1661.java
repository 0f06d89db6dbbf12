package net.minecraft;

import java.util.Arrays;

/**
 * Stand-in for Minecraft's PlayerInventory: 41 slots, 0-8 the hotbar, 9-35 the rest of the main
 * inventory, 36-39 the armor and 40 the offhand, and the selected hotbar slot.
 */
public class class_1661 {

    private final class_1799[] main = new class_1799[41];
    private int field_7545;

    class_1661() {
        Arrays.fill(main, class_1799.field_8037);
    }

    public class_1799 method_5438(int slot) {
        return main[slot];
    }

    public int method_5439() {
        return main.length;
    }

    /**
     * Puts a stack in a slot (host side).
     */
    public void setStack(int slot, class_1799 stack) {
        main[slot] = stack;
    }

    /**
     * The selected hotbar slot (host side).
     */
    public int getSelectedSlot() {
        return field_7545;
    }

    /**
     * Selects a hotbar slot, as scrolling the mouse wheel does (host side).
     */
    public void setSelectedSlot(int slot) {
        // Any index is stored here, while Minecraft throws outside the hotbar range 0-8.
        field_7545 = slot;
    }
}
