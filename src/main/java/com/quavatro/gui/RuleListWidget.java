/*
 * A scrolling list of rule rows that keeps its own pixel offset, drawing, click selection and
 * scrollbar dragging instead of relying on the base list's scrolling. Rows go through
 * addEntryPublic into both the base list and the myEntries mirror, and only the mirror is drawn,
 * hit-tested and measured for scrolling. Drawing flows from method_48579 to method_25311, which
 * places each visible row from customScroll and asks it to paint itself. The selection holds a
 * row's listIndex, which clicks set and each row compares against to pick its background. The
 * scrollbar offset is set by the wheel, by a press on the scrollbar strip and by dragging until
 * release.
 */
package com.quavatro.gui;

import com.quavatro.config.ToolType;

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

public class RuleListWidget extends class_4280<RuleListWidget.RuleEntry> {

    /**
     * Colours are ARGB with a full 0xFF alpha, so every fill and text colour here is opaque.
     */
    private static final int COLOR_BG = 0xFF1A1A1A;
    private static final int COLOR_ENTRY = 0xFF363636;
    private static final int COLOR_ENTRY_HOVER = 0xFF4A4A4A;
    private static final int COLOR_ENTRY_SELECTED = 0xFF3A3A6A;
    private static final int COLOR_BORDER = 0xFF555555;
    private static final int COLOR_TEXT = 0xFFE0E0E0;
    private static final int COLOR_TEXT_DIM = 0xFF999999;
    private static final int COLOR_HASTE = 0xFFFFAA00;

    /**
     * Holds a row's listIndex rather than its position in myEntries; -1 means nothing is selected.
     */
    private int selectedEntry = -1;
    private final int entryHeightVal;
    /**
     * Pixel offset of the first row above the inner top, kept between 0 and computeMaxScroll().
     */
    private double customScroll = 0;
    private final List<RuleEntry> myEntries = new ArrayList<>();
    /**
     * Set by a press on the scrollbar strip and cleared on release; while set, drags move the
     * offset and the handle draws lighter.
     */
    private boolean draggingScrollbar = false;
    private final float guiScale;

    /**
     * itemHeight becomes the fixed row pitch used for all layout, scrolling and hit testing.
     */
    public RuleListWidget(class_310 client, int width, int height, int top, int bottom, int itemHeight, float guiScale) {
        super(client, width, height, top, bottom);
        this.entryHeightVal = itemHeight;
        this.guiScale = guiScale;
    }

    @Override
    public void method_48229(int x, int y) {
        method_46421(x);
        method_46419(y);
    }

    @Override
    public int method_25322() {
        return field_22758 - GuiHelper.S(14, guiScale);
    }

    @Override
    protected int method_65507() {
        // Matches the x of the scrollbar strip drawn in method_25311.
        return method_46426() + field_22758 - GuiHelper.S(6, guiScale);
    }

    /**
     * Content height minus the inner height (2 px inset top and bottom); e.g. 10 rows of 24 in a
     * 100 px widget give 240 - 96 = 144, and content that fits gives 0.
     */
    private int computeMaxScroll() {
        return Math.max(0, myEntries.size() * entryHeightVal - (field_22759 - 4));
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        method_25311(context, mouseX, mouseY, delta);
    }

    // Entries and scrollbar are drawn manually using customScroll instead of the vanilla scroll offset
    @Override
    protected void method_25311(class_332 context, int mouseX, int mouseY, float delta) {
        // A rebuilt list may be shorter, so the offset is brought back within the new maximum.
        customScroll = Math.min(customScroll, computeMaxScroll());
        int x = method_46426();
        int w = field_22758;
        int top = method_46427();
        int bottom = top + field_22759;

        context.method_25294(x, top, x + w, bottom, COLOR_BG);
        GuiHelper.drawBorder(context, x, top, w, field_22759, COLOR_BORDER);

        int listTop = top + 2;
        int listBottom = bottom - 2;
        // Clipping lasts only for the row loop and is ended before the scrollbar is drawn.
        context.method_44379(x, listTop, x + w, listBottom);
        for (int i = 0; i < myEntries.size(); i++) {
            // The offset is truncated to whole pixels, so rows move in 1 px steps.
            int entryY = listTop + i * entryHeightVal - (int) customScroll;
            int entryBottom = entryY + entryHeightVal;
            // Only rows that overlap the inner area are drawn, clipped to it; rows fully above or
            // below are skipped.
            if (entryBottom > listTop && entryY < listBottom) {
                // Hover is tested against the visible part of the row only, so a half-clipped row
                // is not hovered by a pointer in the border area.
                boolean hovered = mouseX >= x && mouseX <= x + w && mouseY >= Math.max(entryY, listTop)
                        && mouseY <= Math.min(entryBottom, listBottom);
                myEntries.get(i).method_25343(context, i, entryY, hovered, delta);
            }
        }
        context.method_44380();

        int maxScroll = computeMaxScroll();
        if (maxScroll > 0) {
            int scrollbarW = GuiHelper.S(4, guiScale);
            int scrollbarX = x + w - GuiHelper.S(6, guiScale);
            int scrollbarY = top + 2;
            int scrollbarH = field_22759 - 4;
            int totalContent = myEntries.size() * entryHeightVal;
            // Handle length is the visible fraction of the track, capped at 4 px short of the
            // track and never below S(16); e.g. track 96, content 240 gives 96 * 96 / 240 = 38.
            int handleH = Math.max(GuiHelper.S(16, guiScale),
                    Math.min((int) (scrollbarH * (field_22759 - 4.0) / totalContent), scrollbarH - 4));
            // Handle travels the free track in proportion to the offset; with the numbers above
            // and customScroll 72 of 144 it sits 29 px down.
            int handleY = scrollbarY + (int) ((scrollbarH - handleH) * (customScroll / maxScroll));
            context.method_25294(scrollbarX, scrollbarY, scrollbarX + scrollbarW, scrollbarY + scrollbarH, 0xFF222222);
            context.method_25294(scrollbarX, handleY, scrollbarX + scrollbarW, handleY + handleH,
                    draggingScrollbar ? 0xFFAAAAAA : 0xFF777777);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // One wheel notch moves three rows, upward for a positive amount, and the result is
        // clamped to [0, max].
        customScroll = Math.max(0, Math.min(computeMaxScroll(), customScroll - verticalAmount * entryHeightVal * 3));
        return true;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only button 0 is handled; other buttons fall through unconsumed.
        if (click.method_74245() != 0) return false;
        double mx = click.comp_4798();
        double my = click.comp_4799();

        int x = method_46426();
        int top = method_46427();
        int bottom = top + field_22759;

        int scrollbarX = x + field_22758 - GuiHelper.S(6, guiScale);
        int scrollbarW = GuiHelper.S(4, guiScale);
        // The scrollbar strip is checked before the rows so a press there starts dragging instead
        // of selecting the row underneath.
        if (computeMaxScroll() > 0 && mx >= scrollbarX && mx <= scrollbarX + scrollbarW && my >= top && my <= bottom) {
            draggingScrollbar = true;
            setScrollFromMouse(my);
            return true;
        }

        if (mx >= x && mx <= x + field_22758 && my >= top && my <= bottom) {
            int listTop = top + 2;
            for (int i = 0; i < myEntries.size(); i++) {
                int entryY = listTop + i * entryHeightVal - (int) customScroll;
                // A row is hit only if its top edge is still inside the widget, so a row whose top
                // has scrolled above the widget cannot be selected.
                if (my >= entryY && my < entryY + entryHeightVal && entryY >= top && entryY < bottom) {
                    selectedEntry = myEntries.get(i).getListIndex();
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
        if (draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return false;
    }

    private void setScrollFromMouse(double mouseY) {
        int top = method_46427();
        int scrollbarH = field_22759 - 4;
        int maxScroll = computeMaxScroll();
        if (maxScroll <= 0) return;
        // Maps the pointer's position along the track to a 0..1 ratio; e.g. 48 px into a 96 px
        // track gives 0.5, or offset 72 of 144; positions off either end clamp to 0 or 1.
        double ratio = Math.max(0, Math.min(1, (mouseY - top - 2) / scrollbarH));
        customScroll = ratio * maxScroll;
    }

    /**
     * Clears the base list and the mirror together so their contents stay the same. The selection
     * is dropped with them, since it names a position in the list being replaced.
     */
    public void clearEntriesPublic() {
        this.method_25339();
        myEntries.clear();
        selectedEntry = -1;
    }

    /**
     * Both lists must be added to together, since drawing and hit testing read only myEntries.
     */
    public void addEntryPublic(RuleEntry entry) {
        this.method_25321(entry);
        myEntries.add(entry);
    }

    public int getSelectedEntry() { return selectedEntry; }
    public void setSelectedEntry(int index) { this.selectedEntry = index; }
    public int getEntryHeight() { return entryHeightVal; }
    public float getGuiScale() { return guiScale; }

    @Override
    public @Nullable class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * One row: a coloured tool tag, the rule name with an optional haste tag, enchant info on a
     * second line and the block count right-aligned.
     */
    public static class RuleEntry extends class_4280.class_4281<RuleEntry> {
        private final String name;
        private final String enchantInfo;
        private final int blockCount;
        private final ToolTypeDisplay toolType;
        private final boolean considerHaste;
        private final RuleListWidget parent;
        private final int listIndex;

        public RuleEntry(String name, String enchantInfo, int blockCount, ToolType toolType,
                         boolean considerHaste, RuleListWidget parent, int listIndex) {
            this.name = name;
            this.enchantInfo = enchantInfo;
            this.blockCount = blockCount;
            this.toolType = new ToolTypeDisplay(toolType);
            this.considerHaste = considerHaste;
            this.parent = parent;
            this.listIndex = listIndex;
        }

        @Override
        public void method_25343(class_332 context, int index, int y, boolean hovered,
                                 float tickDelta) {
            int x = parent.method_46426() + GuiHelper.S(4, parent.getGuiScale());
            // Row width comes from the parent's method_25322, which already leaves room for the
            // scrollbar.
            int w = parent.method_25322() - 2;
            // The last 2 px of the pitch are left for the divider line and the gap between rows.
            int h = parent.getEntryHeight() - 2;

            boolean isSelected = parent.getSelectedEntry() == listIndex;
            int bgColor = isSelected ? COLOR_ENTRY_SELECTED :
                    (hovered ? COLOR_ENTRY_HOVER : COLOR_ENTRY);
            context.method_25294(x, y, x + w, y + h, bgColor);

            context.method_25294(x, y + h, x + w, y + h + 1, COLOR_BORDER);

            class_327 tr = class_310.method_1551().field_1772;
            float gs = parent.getGuiScale();
            int textY1 = y + GuiHelper.S(3, gs);
            int textY2 = y + GuiHelper.S(14, gs);

            String toolTag = class_2561.method_43471(toolType.type.getShortTagKey()).getString();
            int toolWidth = tr.method_1727(toolTag);
            context.method_25303(tr, toolTag, x + GuiHelper.S(4, gs), textY1, toolType.type.getColor());

            // The name starts after the tool tag's measured width plus a gap on each side, so it
            // shifts with the translated tag length.
            int nameX = x + GuiHelper.S(4, gs) + toolWidth + GuiHelper.S(4, gs);

            // An empty name is shown with a translated placeholder so the row is never blank.
            String displayName = name.isEmpty() ? class_2561.method_43471("autoswitch.unnamed_rule").getString() : name;
            context.method_25303(tr, displayName, nameX, textY1, COLOR_TEXT);

            context.method_25303(tr, enchantInfo, nameX, textY2, COLOR_TEXT_DIM);

            if (considerHaste) {
                String hasteTag = class_2561.method_43471("autoswitch.haste_tag").getString();
                // Placed after the measured display name so the tag follows names of any length.
                context.method_25303(tr, hasteTag, nameX + tr.method_1727(displayName) + GuiHelper.S(6, gs), textY1, COLOR_HASTE);
            }

            String blockText = blockCount + " " + class_2561.method_43471("autoswitch.blocks_short").getString();
            // Right-aligned by subtracting the text's width from the row's right edge.
            context.method_25303(tr, blockText, x + w - tr.method_1727(blockText) - GuiHelper.S(4, gs), textY1, COLOR_TEXT_DIM);
        }

        @Override
        public boolean method_25402(class_11909 click, boolean doubled) {
            if (click.method_74245() == 0) {
                // Sets the same selection value as the parent's own row hit test.
                parent.setSelectedEntry(listIndex);
                return true;
            }
            return false;
        }

        public int getListIndex() { return listIndex; }

        @Override
        public class_2561 method_37006() {
            // Uses the raw name, so an empty name gives text starting with " - " rather than the
            // placeholder.
            return class_2561.method_43470(name + " - " + enchantInfo);
        }
    }

    /**
     * Holds the rule's ToolType; rows read its short tag key and colour from it.
     */
    private static class ToolTypeDisplay {
        final ToolType type;

        ToolTypeDisplay(ToolType type) {
            this.type = type;
        }
    }
}
