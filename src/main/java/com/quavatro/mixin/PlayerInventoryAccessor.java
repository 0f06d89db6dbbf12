/*
 * Mixin adds a getter and setter for the selectedSlot field of class_1661 to this interface, so
 * code casting an inventory to it can read or change the slot.
 */
package com.quavatro.mixin;

import net.minecraft.class_1661;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1661.class)
public interface PlayerInventoryAccessor {
    @Accessor("selectedSlot")
    int getSelectedSlotAutoswitch();

    @Accessor("selectedSlot")
    void setSelectedSlotAutoswitch(int slot);
}
