package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's ClientWorld: block states by position (air elsewhere), the world time
 * and the world's registries (blocks, items, and the enchantments of vanilla).
 */
public class class_638 {

    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final class_5455 registries;
    long time;

    class_638() {
        class_2378<class_1887> enchantments = new class_2378<>(class_7924.field_41265);
        // Only five enchantments are registered, where Minecraft's registry holds all of
        // vanilla's.
        for (String id : new String[] {"efficiency", "silk_touch", "fortune", "unbreaking", "mending"}) {
            enchantments.register(id, new class_1887());
        }
        registries = new class_5455(class_7923.BLOCKS, class_7923.ITEMS, enchantments);
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_7923.BLOCKS.get("minecraft:air").method_9564());
    }

    public long method_8510() {
        return time;
    }

    public class_5455 method_30349() {
        return registries;
    }

    /**
     * Places the block registered under the id (host side).
     */
    public void setBlock(class_2338 pos, String blockId) {
        class_2248 block = class_7923.BLOCKS.get(blockId);
        if (block == null) throw new IllegalArgumentException("Unknown block " + blockId);
        blocks.put(pos, block.method_9564());
    }
}
