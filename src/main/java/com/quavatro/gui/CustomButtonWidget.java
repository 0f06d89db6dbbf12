/*
 * A button that draws its own flat background, border, top-half highlight and centered label, and
 * calls its PressAction when method_25306 runs. Hover eases in and out through hoverProgress,
 * which each draw moves toward 1 or 0 and uses to blend the background and border colors. When
 * field_22763 is false the blend is skipped and fixed colors are used. The label color switches at
 * once on hover, with no easing.
 */
package com.quavatro.gui;

import net.minecraft.class_11907;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

public class CustomButtonWidget extends class_4264 {
    private static final int COLOR_BG = 0xFF3C3C3C;
    private static final int COLOR_BG_HOVER = 0xFF505050;
    private static final int COLOR_BORDER = 0xFF6B6B6B;
    private static final int COLOR_BORDER_HOVER = 0xFF9E9E9E;
    private static final int COLOR_TEXT = 0xFFD0D0D0;
    private static final int COLOR_TEXT_HOVER = 0xFFFFFFFF;
    private static final int COLOR_TEXT_DISABLED = 0xFF707070;

    private final PressAction onPress;
    /**
     * Stays within 0..1 and changes only while drawing, so the fade speed follows the delta passed
     * to each draw.
     */
    private float hoverProgress = 0.0f;

    public CustomButtonWidget(int x, int y, int width, int height, class_2561 message, PressAction onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void method_25306(class_11907 input) {
        // With a null onPress, a press does nothing.
        if (this.onPress != null) {
            this.onPress.onPress(this);
        }
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (!this.field_22764) return;

        // update animation
        if (this.method_49606() && hoverProgress < 1.0f) {
            // Each draw moves the value by delta * 0.15. With delta 1, a full fade takes seven
            // draws: 0.15 * 7 = 1.05, capped at 1.
            hoverProgress = Math.min(1.0f, hoverProgress + delta * 0.15f);
        } else if (!this.method_49606() && hoverProgress > 0.0f) {
            hoverProgress = Math.max(0.0f, hoverProgress - delta * 0.15f);
        }

        // interpolate colors
        int bgColor, borderColor;
        if (!this.field_22763) {
            // disabled
            bgColor = COLOR_BG;
            borderColor = COLOR_TEXT_DISABLED;
        } else {
            bgColor = lerpColor(COLOR_BG, COLOR_BG_HOVER, hoverProgress);
            borderColor = lerpColor(COLOR_BORDER, COLOR_BORDER_HOVER, hoverProgress);
        }

        int x = this.method_46426();
        int y = this.method_46427();
        int w = this.method_25368();
        int h = this.method_25364();

        // draw background
        context.method_25294(x, y, x + w, y + h, bgColor);
        
        // draw border
        GuiHelper.drawBorder(context, x, y, w, h, borderColor);

        // draw highlight
        if (this.field_22763 && hoverProgress > 0.01f) {
            // Alpha grows to 24 at full hover; at 0.5 it is 12. The tint covers the upper half
            // inside the border and is shifted into the top byte over white.
            int highlightAlpha = (int)(24 * hoverProgress);
            context.method_25294(x + 1, y + 1, x + w - 1, y + h / 2, (highlightAlpha << 24) | 0xFFFFFF);
        }

        // draw text
        int textColor = this.field_22763 ? 
            (this.method_49606() ? COLOR_TEXT_HOVER : COLOR_TEXT) : 
            COLOR_TEXT_DISABLED;
        // The label is centered on x + w / 2; for h 20, its y is y + (20 - 8) / 2 = y + 6.
        context.method_27534(
            class_310.method_1551().field_1772,
            this.method_25369(),
            x + w / 2,
            y + (h - 8) / 2,
            textColor
        );
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }

    /**
     * Blends the red, green and blue channels separately, truncating each one, and forces alpha to
     * 0xFF, so input alpha is ignored. Example: COLOR_BG to COLOR_BG_HOVER at 0.5 gives 60 + (80 -
     * 60) * 0.5 = 70 per channel, which is 0xFF464646.
     */
    private int lerpColor(int startColor, int endColor, float progress) {
        int ar = (startColor >> 16) & 0xFF, ag = (startColor >> 8) & 0xFF, ab = startColor & 0xFF;
        int br = (endColor >> 16) & 0xFF, bg = (endColor >> 8) & 0xFF, bb = endColor & 0xFF;
        int rr = (int)(ar + (br - ar) * progress), rg = (int)(ag + (bg - ag) * progress), rb = (int)(ab + (bb - ab) * progress);
        return 0xFF000000 | (rr << 16) | (rg << 8) | rb;
    }

    @FunctionalInterface
    public interface PressAction {
        void onPress(CustomButtonWidget button);
    }
}
