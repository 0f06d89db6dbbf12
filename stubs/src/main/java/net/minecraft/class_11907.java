package net.minecraft;

/**
 * Stand-in for Minecraft's AbstractInput: the input that pressed a widget.
 */
public interface class_11907 {
}
