package net.minecraft;

/**
 * Stand-in for Minecraft's ClientPlayerInteractionManager: starting and continuing to break a
 * block, and inventory clicks.
 */
public class class_636 {

    private class_2338 breakingPos;
    boolean breaking;

    public boolean method_2910(class_2338 pos, class_2350 direction) {
        breaking = true;
        breakingPos = pos;
        return true;
    }

    /**
     * Continues breaking; a block other than the one being broken is attacked afresh.
     */
    public boolean method_2902(class_2338 pos, class_2350 direction) {
        if (!breaking || !pos.equals(breakingPos)) {
            return method_2910(pos, direction);
        }
        // Progress never builds here, while Minecraft breaks the block once progress reaches 1.
        return true;
    }

    public boolean method_2923() {
        return breaking;
    }

    /**
     * A SWAP click exchanges handler slot slotId (5-8: armor 39-36, 9-35: inventory 9-35, 36-44:
     * hotbar 0-8, 45: offhand 40) with hotbar slot button.
     */
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_746 player) {
        if (syncId != player.field_7498.field_7763 || actionType != class_1713.field_7791 || slotId < 5 || slotId > 45) return;
        class_1661 inventory = player.method_31548();
        int slot = slotId == 45 ? 40 : slotId < 9 ? 44 - slotId : slotId >= 36 ? slotId - 36 : slotId;
        class_1799 moved = inventory.method_5438(slot);
        inventory.setStack(slot, inventory.method_5438(button));
        inventory.setStack(button, moved);
    }
}
