package com.quavatro.gui;

import net.minecraft.class_332;

/**
 * Layout helpers shared by every screen and widget. The screens lay themselves out for a height
 * of about 400 px; on a shorter screen every size is scaled down in proportion.
 */
public final class GuiHelper {

    /**
     * The height the tallest fixed layout, the settings screen, needs at scale 1.
     */
    private static final float LAYOUT_HEIGHT = 400f;

    private GuiHelper() {
    }

    /**
     * Returns 1 when the layout fits the screen height, else the share of it that does; for
     * example a 300 px tall screen gives 0.75.
     */
    public static float computeGuiScale(int screenHeight) {
        // Float division, capped at 1 so a tall screen never enlarges the layout: 480 px gives 1,
        // 200 px gives 0.5.
        return Math.min(1f, screenHeight / LAYOUT_HEIGHT);
    }

    /**
     * Scales a size, rounded to whole pixels: S(20, 0.75f) is 15 and S(v, 1f) is v.
     */
    public static int S(int value, float scale) {
        // Math.round rounds halves up, so S(10, 0.75f) is 8, not 7.
        return Math.round(value * scale);
    }

    /**
     * Draws a 1 px outline just inside the rectangle x, y, w, h.
     */
    public static void drawBorder(class_332 context, int x, int y, int w, int h, int color) {
        context.method_25294(x, y, x + w, y + 1, color);
        context.method_25294(x, y + h - 1, x + w, y + h, color);
        // The side strips start one row lower and end one row higher because the two calls above
        // already fill the corners.
        context.method_25294(x, y + 1, x + 1, y + h - 1, color);
        context.method_25294(x + w - 1, y + 1, x + w, y + h - 1, color);
    }
}
