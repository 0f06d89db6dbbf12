package net.minecraft;

/**
 * Stand-in for Minecraft's Enchantment: known by its registry key alone.
 */
public class class_1887 {
}
