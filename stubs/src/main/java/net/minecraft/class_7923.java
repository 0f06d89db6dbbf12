/*
 * Both registries are filled once at class load from the fixed tables below, so they hold only the
 * listed blocks, their block items, the tools and shears, far fewer entries than the game's own
 * registries.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft's Registries: the built-in blocks and items. Each block is listed as
 * "id hardness tool-kind" ("-" for none) and gets a block item of the same id; each tool material
 * gets a pickaxe, shovel, axe, hoe and sword at the material's speed, tagged minecraft:pickaxes
 * and so on.
 */
public final class class_7923 {

    private static final String BLOCK_TABLE = """
            air 0 -, stone 1.5 pickaxe, cobblestone 2 pickaxe, mossy_cobblestone 2 pickaxe,
            smooth_stone 2 pickaxe, stone_bricks 1.5 pickaxe, deepslate 3 pickaxe, cobbled_deepslate 3.5 pickaxe,
            granite 1.5 pickaxe, diorite 1.5 pickaxe, andesite 1.5 pickaxe, basalt 1.25 pickaxe, tuff 1.5 pickaxe,
            calcite 0.75 pickaxe, sandstone 0.8 pickaxe, prismarine 1.5 pickaxe, blackstone 1.5 pickaxe,
            netherrack 0.4 pickaxe, end_stone 3 pickaxe, obsidian 50 pickaxe, magma_block 0.5 pickaxe,
            terracotta 1.25 pickaxe, cobblestone_wall 2 pickaxe, stone_brick_wall 1.5 pickaxe,
            coal_ore 3 pickaxe, iron_ore 3 pickaxe, copper_ore 3 pickaxe, gold_ore 3 pickaxe,
            diamond_ore 3 pickaxe, lapis_ore 3 pickaxe, redstone_ore 3 pickaxe, emerald_ore 3 pickaxe,
            deepslate_coal_ore 4.5 pickaxe, deepslate_iron_ore 4.5 pickaxe, deepslate_copper_ore 4.5 pickaxe,
            deepslate_gold_ore 4.5 pickaxe, deepslate_diamond_ore 4.5 pickaxe, deepslate_lapis_ore 4.5 pickaxe,
            deepslate_redstone_ore 4.5 pickaxe, deepslate_emerald_ore 4.5 pickaxe, nether_gold_ore 3 pickaxe,
            nether_quartz_ore 3 pickaxe, ancient_debris 30 pickaxe, ice 0.5 pickaxe, packed_ice 0.5 pickaxe,
            blue_ice 2.8 pickaxe, iron_block 5 pickaxe, gold_block 3 pickaxe, diamond_block 5 pickaxe,
            dirt 0.5 shovel, grass_block 0.6 shovel, podzol 0.5 shovel, mycelium 0.6 shovel, gravel 0.6 shovel,
            sand 0.5 shovel, clay 0.6 shovel, snow_block 0.2 shovel,
            oak_log 2 axe, birch_log 2 axe, spruce_log 2 axe, oak_planks 2 axe,
            oak_leaves 0.2 hoe, birch_leaves 0.2 hoe, sculk 0.2 hoe, sculk_catalyst 3 hoe, sculk_sensor 1.5 hoe,
            calibrated_sculk_sensor 1.5 hoe, sculk_shrieker 3 hoe,
            glass 0.3 -, white_wool 0.8 -, cobweb 4 sword, bedrock -1 -""";

    private static final String[] MATERIALS = {"wooden 2", "stone 4", "iron 6", "golden 12", "diamond 8", "netherite 9"};
    private static final String[] TOOL_KINDS = {"pickaxe", "shovel", "axe", "hoe", "sword"};

    static final class_2378<class_2248> BLOCKS = new class_2378<>(class_7924.field_41254);
    static final class_2378<class_1792> ITEMS = new class_2378<>(class_7924.field_41197);

    static {
        for (String row : BLOCK_TABLE.split(",")) {
            String[] cells = row.trim().split(" ");
            class_2248 block = new class_2248(Float.parseFloat(cells[1]), cells[2].equals("-") ? "" : cells[2]);
            block.entry = BLOCKS.register(cells[0], block);
            block.item = registerItem(cells[0], "", 1f);
        }
        for (String material : MATERIALS) {
            String[] cells = material.split(" ");
            for (String kind : TOOL_KINDS) {
                class_1792 tool = registerItem(cells[0] + "_" + kind, kind, Float.parseFloat(cells[1]));
                tool.entry.tags.add(class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("minecraft", kind + "s")));
            }
        }
        registerItem("shears", "shears", 1f);
    }

    private static class_1792 registerItem(String id, String toolKind, float speed) {
        class_1792 item = new class_1792(toolKind, speed);
        item.entry = ITEMS.register(id, item);
        return item;
    }
}
