package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's ItemStack: an item, a count and enchantment levels by id.
 */
public class class_1799 {

    public static final class_1799 field_8037 = new class_1799(class_7923.ITEMS.get("minecraft:air"));

    private final class_1792 item;
    final Map<class_2960, Integer> enchantments = new HashMap<>();

    public class_1799(class_1792 item) {
        this.item = item;
    }

    /**
     * A stack of the item registered under the id (host side).
     */
    public static class_1799 of(String itemId) {
        class_1792 item = class_7923.ITEMS.get(itemId);
        if (item == null) throw new IllegalArgumentException("Unknown item " + itemId);
        return new class_1799(item);
    }

    /**
     * Gives the stack an enchantment such as "minecraft:efficiency" at a level (host side).
     */
    public class_1799 enchant(String enchantmentId, int level) {
        enchantments.put(class_2960.method_60654(enchantmentId), level);
        return this;
    }

    /**
     * Only air counts as empty here; the game's stack is also empty at a count of zero or below.
     */
    public boolean method_7960() {
        return item == field_8037.item;
    }

    public class_1792 method_7909() {
        return item;
    }

    public float method_7924(class_2680 state) {
        return item.speedOn(state.method_26204());
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return item.entry.method_40220(tag);
    }

    @Override
    public String toString() {
        return item + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}
