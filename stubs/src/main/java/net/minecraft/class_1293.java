package net.minecraft;

/**
 * Stand-in for Minecraft's StatusEffectInstance: an effect at an amplifier (level minus one).
 */
public class class_1293 {

    final class_6880<class_1291> effect;
    private final int amplifier;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this.effect = effect;
        // The duration is dropped, unlike Minecraft, where the effect counts it down and ends.
        this.amplifier = amplifier;
    }

    public int method_5578() {
        return amplifier;
    }
}
