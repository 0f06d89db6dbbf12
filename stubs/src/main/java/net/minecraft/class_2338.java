package net.minecraft;

/**
 * Stand-in for Minecraft's BlockPos.
 */
public record class_2338(int x, int y, int z) {
}
