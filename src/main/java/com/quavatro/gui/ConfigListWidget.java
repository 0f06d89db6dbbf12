/*
 * Draws a scrollable list of named config rows with its own pixel offset, background, border, clip
 * region and scrollbar, all in method_25311, which method_48579 calls in place of the superclass
 * drawing. Rows are added both to the superclass through method_25321 and to myEntries. Only
 * myEntries drives layout, hit-testing and the scroll range, so rows should go in through
 * addEntryPublic and clearEntriesPublic to keep the two in step. A click on a visible row stores
 * its name in selectedConfig, which each ConfigEntry reads back from its parent while drawing to
 * pick its color. A press on the scrollbar sets draggingScrollbar, method_25403 then follows the
 * cursor and method_25406 ends the drag.
 */
package com.quavatro.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4280;

import org.jetbrains.annotations.Nullable;

public class ConfigListWidget extends class_4280<ConfigListWidget.ConfigEntry> {
    private static final int COLOR_BG = 0xFF1A1A1A;
    private static final int COLOR_ENTRY = 0xFF363636;
    private static final int COLOR_ENTRY_HOVER = 0xFF4A4A4A;
    private static final int COLOR_ENTRY_SELECTED = 0xFF3A3A6A;
    private static final int COLOR_ENTRY_CURRENT = 0xFF2A3A2A;
    private static final int COLOR_ENTRY_CURRENT_HOVER = 0xFF3A5A3A;
    private static final int COLOR_BORDER = 0xFF555555;
    private static final int COLOR_TEXT = 0xFFE0E0E0;
    private static final int COLOR_TEXT_DIM = 0xFF999999;
    private static final int COLOR_SUCCESS = 0xFF6ABF69;

    /**
     * Name of the selected row, null until a click or setSelectedConfig sets one; rows match it
     * with equals, so rows sharing a name are highlighted together.
     */
    private String selectedConfig = null;
    /**
     * Row pitch in pixels used for layout, hit-testing and the scroll range; each row fills one
     * pixel less and draws its border line in the last pixel, so together they take exactly this
     * height.
     */
    private final int entryHeightVal;
    /**
     * Pixel offset into the content, kept within 0..computeMaxScroll() by wheel and drag input and
     * by each draw.
     */
    private double customScroll = 0;
    /**
     * Row order used for drawing and hit-testing: the row at index i starts at listTop + i *
     * entryHeightVal - customScroll.
     */
    private final List<ConfigEntry> myEntries = new ArrayList<>();
    /**
     * Set by a press on the scrollbar column and cleared on release; while set, the handle is
     * drawn brighter and drag events move the offset.
     */
    private boolean draggingScrollbar = false;
    private final float guiScale;

    public ConfigListWidget(class_310 client, int width, int height, int top, int bottom, int itemHeight, float guiScale) {
        super(client, width, height, top, bottom);
        
        this.entryHeightVal = itemHeight;
        this.guiScale = guiScale;
    }

    @Override
    public void method_48229(int x, int y) {
        this.method_46421(x);
        this.method_46419(y);
    }

    /**
     * Width given to rows: the widget width less S(14, guiScale); ConfigEntry takes 2 more off
     * this for its row fill.
     */
    @Override
    public int method_25322() {
        return this.field_22758 - GuiHelper.S(14, guiScale);
    }

    /**
     * Same x as the scrollbar drawn in method_25311 and hit-tested in method_25402: the right edge
     * less S(6, guiScale).
     */
    @Override
    protected int method_65507() {
        return this.method_46426() + this.field_22758 - GuiHelper.S(6, guiScale);
    }

    /**
     * Content height minus the visible height, which is the widget height less the 2-pixel inset
     * at top and bottom, floored at 0. Example: 10 rows of 20 in a widget 104 tall give 200 - 100
     * = 100; 4 rows give 0, which hides the scrollbar and turns off scrollbar presses.
     */
    private int computeMaxScroll() {
        return Math.max(0, myEntries.size() * entryHeightVal - (this.field_22759 - 4));
    }

    // Rendering goes entirely through our own method_25311 so entries are drawn at the custom scroll position.
    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        method_25311(context, mouseX, mouseY, delta);
    }

    @Override
    protected void method_25311(class_332 context, int mouseX, int mouseY, float delta) {
        // A rebuilt list may be shorter, so the offset is brought back within the new maximum.
        customScroll = Math.min(customScroll, computeMaxScroll());
        int x = this.method_46426();
        int w = this.field_22758;
        int top = this.method_46427();
        int bottom = top + this.field_22759;

        // draw our own background
        context.method_25294(x, top, x + w, bottom, COLOR_BG);

        // draw our own border
        GuiHelper.drawBorder(context, x, top, w, this.field_22759, COLOR_BORDER);

        // clip entries to prevent overflow
        int listTop = top + 2;
        int listBottom = bottom - 2;
        context.method_44379(x, listTop, x + w, listBottom);

        // manually render each entry at our own custom scroll position
        for (int i = 0; i < myEntries.size(); i++) {
            // The cast truncates the fractional offset left by wheel and drag input, so rows land
            // on whole pixels.
            int entryY = listTop + i * entryHeightVal - (int)customScroll;
            int entryBottom = entryY + entryHeightVal;
            
            // only render entries overlapping the visible area
            if (entryBottom > listTop && entryY < listBottom) {
                // Hover is tested against the clipped part of the row only, so a cursor over the
                // inset strip does not mark a row that is partly hidden there.
                boolean hovered = mouseX >= x && mouseX <= x + w &&
                                 mouseY >= Math.max(entryY, listTop) &&
                                 mouseY <= Math.min(entryBottom, listBottom);
                myEntries.get(i).method_25343(context, i, entryY, hovered, delta);
            }
        }
        // Closes the clip region opened above; each draw opens and closes exactly one before
        // drawing the scrollbar.
        context.method_44380();
        
        // draw our scrollbar
        int maxScroll = computeMaxScroll();
        if (maxScroll > 0) {
            int scrollbarW = GuiHelper.S(4, guiScale);
            int scrollbarX = x + w - GuiHelper.S(6, guiScale);
            int scrollbarY = top + 2;
            int scrollbarH = this.field_22759 - 4;
            
            // calculate handle size and position
            int totalContent = myEntries.size() * entryHeightVal;
            // The handle takes the visible share of the track, capped at the track height less 4
            // and floored at S(16, guiScale). Example: height 104 gives a track of 100; with 200
            // of content, 100 * 100 / 200 = 50.
            int handleH = Math.max(GuiHelper.S(16, guiScale), Math.min((int)(scrollbarH * (this.field_22759 - 4.0) / totalContent), scrollbarH - 4));
            // The handle travels the free part of the track in proportion to customScroll /
            // maxScroll. With the numbers above, maxScroll 100 and customScroll 50: top + 2 + (100
            // - 50) * 0.5 = top + 27.
            int handleY = scrollbarY + (int)((scrollbarH - handleH) * (customScroll / maxScroll));
            
            // draw track
            context.method_25294(scrollbarX, scrollbarY, scrollbarX + scrollbarW, scrollbarY + scrollbarH, 0xFF222222);
            
            // draw handle
            context.method_25294(scrollbarX, handleY, scrollbarX + scrollbarW, handleY + handleH, draggingScrollbar ? 0xFFAAAAAA : 0xFF777777);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each unit of verticalAmount moves three rows, and a positive amount moves toward the
        // top; the result is clamped to 0..computeMaxScroll(). With rows of 20 and an amount of 1,
        // the offset drops by 60. It returns true even when the offset is already at a limit.
        customScroll = Math.max(0, Math.min(computeMaxScroll(), 
            customScroll - verticalAmount * entryHeightVal * 3));
        return true;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only a click whose method_74245() is 0 is handled; any other is reported as unhandled.
        if (click.method_74245() != 0) return false;

        double mx = click.comp_4798();
        double my = click.comp_4799();
        int x = this.method_46426();
        int top = this.method_46427();
        int bottom = top + this.field_22759;

        // check if clicking on our custom scrollbar
        int scrollbarX = x + this.field_22758 - GuiHelper.S(6, guiScale);
        int scrollbarW = GuiHelper.S(4, guiScale);
        
        // The scrollbar hit box spans the full widget height, insets included, and only counts
        // while there is something to scroll.
        if (computeMaxScroll() > 0 && mx >= scrollbarX && mx <= scrollbarX + scrollbarW &&
            my >= top && my <= bottom) {
            draggingScrollbar = true;
            // Moves the offset to the pressed point at once, so a press without movement still
            // scrolls.
            setScrollFromMouse(my);
            return true;
        }

        // check if inside list area
        if (mx < x || mx > x + this.field_22758 || my < top || my > bottom) return false;

        // find which entry was clicked
        int listTop = top + 2;
        // Repeats the draw layout to find the row under the cursor. A row whose top edge is above
        // the widget is not selectable, even on its visible part. This override never calls super
        // or the row's own method_25402, so selection here happens only by name.
        for (int i = 0; i < myEntries.size(); i++) {
            int entryY = listTop + i * entryHeightVal - (int)customScroll;
            if (my >= entryY && my < entryY + entryHeightVal) {
                // check if entry is visible
                if (entryY >= top && entryY < bottom) {
                    selectedConfig = myEntries.get(i).getConfigName();
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (draggingScrollbar) {
            setScrollFromMouse(click.comp_4799());
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Reports the release as handled only when a scrollbar drag was in progress.
        if (draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return false;
    }

    /**
     * Maps the cursor's y on the track, which starts at top + 2 and is height - 4 tall, to a ratio
     * clamped to 0..1, then scales it by the maximum. Example: track 100, cursor at top + 52 and
     * maximum 100 give ratio 0.5 and offset 50.
     */
    private void setScrollFromMouse(double mouseY) {
        int top = this.method_46427();
        int scrollbarH = this.field_22759 - 4;
        int maxScroll = computeMaxScroll();
        
        if (maxScroll <= 0) return;
        
        double ratio = Math.max(0, Math.min(1.0, (mouseY - top - 2) / scrollbarH));
        customScroll = ratio * maxScroll;
    }

    /**
     * Empties both lists. customScroll is kept and brought down on the next draw. selectedConfig
     * is also kept, so a rebuilt list containing the same name shows that row selected again.
     */
    public void clearEntriesPublic() {
        this.method_25339();
        myEntries.clear();
    }

    /**
     * Adds to both lists in the same order, so their indexes stay matched.
     */
    public void addEntryPublic(ConfigEntry entry) {
        this.method_25321(entry);
        myEntries.add(entry);
    }

    public String getSelectedConfig() {
        return selectedConfig;
    }

    public void setSelectedConfig(String configName) {
        this.selectedConfig = configName;
    }

    public int getEntryHeight() {
        return entryHeightVal;
    }

    public float getGuiScale() {
        return guiScale;
    }

    @Override
    @Nullable
    public class_364 method_25399()
    {
        return super.method_25336();
    }

    /**
     * One row. It draws itself from its parent's layout values and selectedConfig, so it must be
     * built with the list it is added to.
     */
    public static class ConfigEntry extends class_4280.class_4281<ConfigEntry> {
        private final String configName;
        private final boolean isCurrent;
        private final ConfigListWidget parent;

        public ConfigEntry(String configName, boolean isCurrent, ConfigListWidget parent) {
            this.configName = configName;
            this.isCurrent = isCurrent;
            this.parent = parent;
        }

        @Override
        public void method_25343(class_332 context, int index, int y, boolean hovered, float tickDelta) {
            float gs = parent.getGuiScale();
            int x = parent.method_46426() + GuiHelper.S(4, gs);
            int w = parent.method_25322() - 2;
            int h = parent.getEntryHeight() - 1;
            
            // check if selected
            boolean isSelected = parent.selectedConfig != null && parent.selectedConfig.equals(configName);
            
            // pick background color
            int bgColor;
            // Selected wins over current, and current wins over plain; hover only changes the
            // current and plain colors.
            if (isSelected) {
                bgColor = COLOR_ENTRY_SELECTED;
            } else if (isCurrent) {
                bgColor = hovered ? COLOR_ENTRY_CURRENT_HOVER : COLOR_ENTRY_CURRENT;
            } else {
                bgColor = hovered ? COLOR_ENTRY_HOVER : COLOR_ENTRY;
            }

            // draw background
            context.method_25294(x, y, x + w, y + h, bgColor);
            
            // draw border
            context.method_25294(x, y + h, x + w, y + h + 1, COLOR_BORDER);

            // draw config name
            class_327 tr = class_310.method_1551().field_1772;
            // The current row gets a two-character marker and other rows two spaces, so names
            // start at the same x.
            String prefix = isCurrent ? "> " : "  ";
            context.method_25303(tr, prefix + configName, x + GuiHelper.S(4, gs), y + GuiHelper.S(4, gs), isCurrent ? COLOR_SUCCESS : COLOR_TEXT);

            if (isCurrent) {
                String tag = class_2561.method_43471("autoswitch.active").getString();
                // The tag is right-aligned: its measured width plus a margin of S(4, gs) is taken
                // from the row's right edge.
                context.method_25303(tr, tag, x + w - tr.method_1727(tag) - GuiHelper.S(4, gs), y + GuiHelper.S(4, gs), COLOR_TEXT_DIM);
            }
        }

        @Override
        public boolean method_25402(class_11909 click, boolean doubled) {
            // Selects this row by name on a click whose method_74245() is 0, without checking the
            // click position.
            if (click.method_74245() == 0) {
                parent.setSelectedConfig(configName);
                return true;
            }
            return false;
        }

        public String getConfigName() {
            return configName;
        }

        @Override
        public class_2561 method_37006() {
            return class_2561.method_43470(configName);
        }
    }
}
