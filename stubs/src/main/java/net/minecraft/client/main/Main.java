package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3965;

/**
 * Stand-in for Minecraft's game main. It starts the client in a run directory (the first argument,
 * else ./run), which loads the mods; opens each mod's settings screen through Mod Menu and writes
 * it to run/screenshots; then joins a small world, mines a stone block with a few enchanted
 * pickaxes at hand and presses H, printing what the player then holds and sees.
 */
public final class Main {

    public static void main(String[] args) throws Exception {
        // The run directory is the first bare argument, unlike Minecraft's main, which reads it
        // from the --gameDir option.
        File runDirectory = new File(args.length > 0 ? args[0] : "run");
        class_310 client = new class_310(runDirectory, 854, 480);

        File screenshots = new File(runDirectory, "screenshots");
        Files.createDirectories(screenshots.toPath());
        int index = 0;
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            client.method_1507(api.getModConfigScreenFactory().create(null));
            File file = new File(screenshots, "settings-" + index++ + ".png");
            ImageIO.write(client.drawScreen().image, "png", file);
            System.out.println("Mod Menu settings screen written to " + file);
            client.field_1755.method_25419();
        }

        client.joinWorld();
        class_2338 pos = new class_2338(0, 64, 2);
        client.field_1687.setBlock(pos, "minecraft:stone");
        client.field_1765 = new class_3965(pos, class_2350.field_11043);
        class_1661 inventory = client.field_1724.method_31548();
        inventory.setStack(0, class_1799.of("minecraft:iron_pickaxe"));
        inventory.setStack(2, class_1799.of("minecraft:diamond_pickaxe").enchant("minecraft:efficiency", 3));
        inventory.setStack(4, class_1799.of("minecraft:diamond_pickaxe").enchant("minecraft:fortune", 3));
        inventory.setStack(20, class_1799.of("minecraft:netherite_pickaxe").enchant("minecraft:silk_touch", 1));
        for (int slot = 0; slot < 9; slot++) {
            if (inventory.method_5438(slot).method_7960()) inventory.setStack(slot, class_1799.of("minecraft:dirt"));
        }
        System.out.println("Holding slot " + inventory.getSelectedSlot() + ": " + inventory.method_5438(inventory.getSelectedSlot()));

        class_304 attack = client.field_1690.field_1886;
        client.setKey(attack, true);
        for (int tick = 0; tick < 5; tick++) {
            client.tick();
        }
        client.setKey(attack, false);
        client.tick();
        System.out.println("Mining stone, now holding slot " + inventory.getSelectedSlot() + ": "
                + inventory.method_5438(inventory.getSelectedSlot()));

        client.pressKey(72);
        client.tick();
        System.out.println("Pressed H, action bar: " + client.field_1724.actionBar);
    }
}
