/*
 * A horizontal slider that draws its own track, proportional fill and handle, with a "label:
 * value" line above it. While a press that began inside it is dragged, the cursor's x sets the
 * value. Every value stored by the constructor, setValue or a drag goes through clampValue, which
 * bounds it to minValue..maxValue and snaps it to stepSize steps counted from minValue. The
 * ValueFormatter turns the value into the text shown after the label on each draw, and callers
 * read the result through getValue or getIntValue.
 */
package com.quavatro.gui;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class CustomSliderWidget extends class_339 {
    private static final int COLOR_TRACK = 0xFF2A2A2A;
    private static final int COLOR_TRACK_BORDER = 0xFF555555;
    private static final int COLOR_FILL = 0xFF4A4A4A;
    private static final int COLOR_FILL_HOVER = 0xFF606060;
    private static final int COLOR_HANDLE = 0xFF8A8A8A;
    private static final int COLOR_HANDLE_HOVER = 0xFFB0B0B0;
    private static final int COLOR_TEXT = 0xFFD0D0D0;

    private double value;
    private final double minValue;
    /**
     * Not final: setMaxValue changes it without reclamping, so the current value is only brought
     * within the new range by the next setValue or drag.
     */
    private double maxValue;
    private final double stepSize;
    private final ValueFormatter formatter;
    private boolean dragging = false;

    public CustomSliderWidget(int x, int y, int width, int height, double minValue, double maxValue, double currentValue, double stepSize, class_2561 message, ValueFormatter formatter) {
        super(x, y, width, height, message);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepSize = stepSize;
        this.formatter = formatter;
        // clampValue reads minValue, maxValue and stepSize, so they must be assigned before this
        // line.
        this.value = clampValue(currentValue);
    }

    /**
     * Bounds first, then snaps. Example: range 0..10, step 2.5 and input 6.4 give round(2.56) = 3
     * steps, so 7.5. A step of 0 or less skips snapping.
     */
    private double clampValue(double val) {
        val = Math.max(minValue, Math.min(maxValue, val));
        if (stepSize > 0) val = Math.round((val - minValue) / stepSize) * stepSize + minValue;
        return val;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (!this.field_22764) return;

        int x = this.method_46426();
        int y = this.method_46427();
        int w = this.method_25368();
        int h = this.method_25364();

        // draw label with value
        String displayText = formatter.format(value);
        // The label is drawn 11 pixels above y, outside the widget's own bounds, so the layout
        // must leave room for it.
        context.method_27535(
            class_310.method_1551().field_1772,
            this.method_25369().method_27661().method_27693(": ").method_10852(class_2561.method_43470(displayText)),
            x,
            y - 11,
            COLOR_TEXT
        );

        // draw custom track
        // draw background
        int trackH = 6;
        // A track 6 tall centered in the widget; for h 20, trackY = y + 7.
        int trackY = y + (h - trackH) / 2;
        context.method_25294(x, trackY, x + w, trackY + trackH, COLOR_TRACK);
        GuiHelper.drawBorder(context, x, trackY, w, trackH, COLOR_TRACK_BORDER);

        // draw fill (progress bar)
        double ratio = (value - minValue) / (maxValue - minValue);
        // Example: range 0..100, value 25 and width 200 give a fill 50 wide.
        int fillW = (int)(w * ratio);
        if (fillW > 0) {
            int fillColor = (this.method_49606() || dragging) ? COLOR_FILL_HOVER : COLOR_FILL;
            context.method_25294(x + 1, trackY + 1, x + fillW, trackY + trackH - 1, fillColor);
        }

        // draw handle
        int handleW = 6;
        int handleH = h - 4;
        // The handle is centered on the fill's end, then kept 2 pixels inside both ends. A fill of
        // 0 gives x - 3, which moves to x + 2.
        int handleX = x + fillW - handleW / 2;
        handleX = Math.max(x + 2, Math.min(x + w - handleW - 2, handleX));
        int handleY = y + 2;
        
        int handleColor = (this.method_49606() || dragging) ? COLOR_HANDLE_HOVER : COLOR_HANDLE;
        context.method_25294(handleX, handleY, handleX + handleW, handleY + handleH, handleColor);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Presses count only when field_22763 and field_22764 are both true and method_74245() is
        // 0.
        if (!this.field_22763 || !this.field_22764) return false;
        if (click.method_74245() != 0) return false;
        
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        
        // Edges are inclusive. The value is set at once, so a press without movement still changes
        // it.
        if (mouseX >= method_46426() && mouseX <= method_46426() + method_25368() &&
            mouseY >= method_46427() && mouseY <= method_46427() + method_25364()) {
            dragging = true;
            updateValueFromMouse(mouseX);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        // Only the dragging flag is checked, not the cursor position, so the drag keeps working
        // outside the widget, where updateValueFromMouse clamps the ratio.
        if (dragging && this.field_22763 && this.field_22764) {
            updateValueFromMouse(click.comp_4798());
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (dragging) {
            dragging = false;
            return true;
        }
        return false;
    }

    private void updateValueFromMouse(double mouseX) {
        // Maps x across the full widget width, not the handle's travel. Example: x 100, width 200
        // and cursor 150 give 0.25; a range of 0..20 then gives 5 before snapping.
        double ratio = (mouseX - this.method_46426()) / this.method_25368();
        ratio = Math.max(0, Math.min(1.0, ratio));
        value = clampValue(minValue + ratio * (maxValue - minValue));
    }

    public double getValue() {
        return value;
    }

    public int getIntValue() {
        // Rounds half up, so 2.5 gives 3 and -2.5 gives -2.
        return (int)Math.round(value);
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setValue(double value) {
        this.value = clampValue(value);
    }
    
    @Override
    protected void method_47399(class_6382 builder)
    {
        this.method_37021(builder);
    }

    @FunctionalInterface
    public interface ValueFormatter {
        String format(double value);
    }
}
