package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/**
 * Stand-in for Minecraft's TextRenderer: a small monospaced font.
 */
public class class_327 {

    static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);
    final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(FONT);

    /**
     * Widths come from an AWT font, not Minecraft's.
     */
    public int method_1727(String text) {
        return metrics.stringWidth(text);
    }
}
