package net.minecraft;

/**
 * Stand-in for Minecraft's PressableWidget: a click presses it.
 */
public abstract class class_4264 extends class_339 {

    /**
     * Leaves drawing to subclasses; Minecraft's draws a button.
     */
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306(class_11907 input);

    @Override
    public void method_25348(class_11909 click, boolean doubled) {
        method_25306(click);
    }
}
