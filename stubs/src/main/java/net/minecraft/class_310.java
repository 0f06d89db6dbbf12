package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Minecraft's MinecraftClient. Creating it in a run directory runs every `client`
 * entrypoint, as the game does. A tick: while no screen is open, a press of the attack key on a
 * targeted block starts breaking it and holding the key continues; the world time advances; then
 * END_CLIENT_TICK fires. The host-side members below stand for the window, mouse and keyboard.
 */
public class class_310 {

    private static class_310 instance;

    public final File field_1697;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    public final class_315 field_1690 = new class_315();
    public class_239 field_1765;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774 = new class_309();
    private final int width;
    private final int height;
    private double mouseX = -1;
    private double mouseY = -1;

    /**
     * Starts the client in a run directory with a window of the given scaled size (host side).
     */
    public class_310(File runDirectory, int width, int height) {
        instance = this;
        this.field_1697 = runDirectory;
        this.width = width;
        this.height = height;
        for (ClientModInitializer initializer : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        // The old screen is not told it is removed, unlike the game, which calls its removed
        // method first and opens the title screen when null is set without a world.
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, width, height);
        }
    }

    /**
     * Joins an empty world with a new player (host side).
     */
    public void joinWorld() {
        field_1687 = new class_638();
        field_1724 = new class_746();
        field_1761 = new class_636();
    }

    /**
     * Runs one client tick (host side).
     */
    public void tick() {
        class_304 attack = field_1690.field_1886;
        if (field_1755 == null && field_1761 != null && field_1765 instanceof class_3965 hit) {
            boolean started = false;
            while (attack.method_1436()) {
                field_1761.method_2910(hit.method_17777(), hit.side);
                started = true;
            }
            if (!started && attack.method_1434()) {
                field_1761.method_2902(hit.method_17777(), hit.side);
            }
        }
        if (field_1761 != null && !attack.method_1434()) {
            field_1761.breaking = false;
        }
        if (field_1687 != null) {
            field_1687.time++;
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * Presses and releases a key (GLFW key code): Escape goes to an open screen, any other key to
     * the key bindings on it (host side).
     */
    public void pressKey(int keyCode) {
        if (field_1755 != null && field_1755.keyPressed(keyCode)) return;
        for (class_304 binding : field_1690.allKeys) {
            if (binding.type == class_3675.class_307.field_1668 && binding.code == keyCode) {
                binding.setPressed(true);
                binding.setPressed(false);
            }
        }
    }

    /**
     * Holds a key binding down or lets it go (host side).
     */
    public void setKey(class_304 binding, boolean down) {
        binding.setPressed(down);
    }

    /**
     * Clicks the left mouse button on the open screen (host side).
     */
    public void click(double x, double y, boolean doubled) {
        mouseX = x;
        mouseY = y;
        field_1755.method_25402(new class_11909(x, y, 0), doubled);
        if (field_1755 != null) field_1755.method_25406(new class_11909(x, y, 0));
    }

    /**
     * Presses the left button at one point, drags to another and lets go there (host side).
     */
    public void drag(double fromX, double fromY, double toX, double toY) {
        field_1755.method_25402(new class_11909(fromX, fromY, 0), false);
        field_1755.method_25403(new class_11909(toX, toY, 0), toX - fromX, toY - fromY);
        field_1755.method_25406(new class_11909(toX, toY, 0));
        mouseX = toX;
        mouseY = toY;
    }

    /**
     * Turns the mouse wheel over a point; positive amounts scroll up (host side).
     */
    public void scroll(double x, double y, double amount) {
        field_1755.method_25401(x, y, 0, amount);
    }

    /**
     * Draws the open screen into a new image of the window's size (host side).
     */
    public class_332 drawScreen() {
        class_332 context = new class_332(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB));
        field_1755.method_25394(context, (int) mouseX, (int) mouseY, 1f);
        return context;
    }
}
