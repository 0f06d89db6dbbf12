package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's NarrationMessageBuilder: the texts a narrator would read.
 */
public class class_6382 {
    final List<String> parts = new ArrayList<>();
}
