/*
 * Only Haste and Mining Fatigue exist here; Minecraft's StatusEffects registers all vanilla
 * effects.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft's StatusEffects: Haste and Mining Fatigue.
 */
public final class class_1294 {
    private static final class_2378<class_1291> EFFECTS = new class_2378<>(class_5321.ofRegistry("mob_effect"));
    public static final class_6880<class_1291> field_5917 = EFFECTS.register("minecraft:haste", new class_1291());
    public static final class_6880<class_1291> field_5901 = EFFECTS.register("minecraft:mining_fatigue", new class_1291());
}
