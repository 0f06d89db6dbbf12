package net.minecraft;

/**
 * Stand-in for Minecraft's Click: a mouse position and button (0 is the left one).
 */
public record class_11909(double comp_4798, double comp_4799, int button) implements class_11907 {

    public int method_74245() {
        return button;
    }
}
