/*
 * Hooks the start of block breaking and each continuing break update in class_636, passing the
 * targeted block position to ToolSwitchHandler. Both injections run at the head of their targets
 * and leave the return value untouched, and require = 0 keeps a missing target from failing the
 * mixin.
 */
package com.quavatro.mixin;

import com.quavatro.handler.ToolSwitchHandler;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public abstract class ClientInteractionMixin {

    @Inject(method = "attackBlock", at = @At("HEAD"), require = 0)
    private void onAttackBlock(class_2338 pos, class_2350 direction, CallbackInfoReturnable<Boolean> cir) {
        try {
            // Any Exception thrown by the handler is caught and dropped here, so the game's own
            // breaking logic still runs.
            ToolSwitchHandler.onBlockBreakStart(pos);
        } catch (Exception e) {
        }
    }

    @Inject(method = "updateBlockBreakingProgress", at = @At("HEAD"), require = 0)
    private void onUpdateBlockBreaking(class_2338 pos, class_2350 direction, CallbackInfoReturnable<Boolean> cir) {
        try {
            ToolSwitchHandler.onBlockBreakContinue(pos);
        } catch (Exception e) {
        }
    }
}
