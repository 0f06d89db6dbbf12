/*
 * Shows a scrollable list of block ids and does its own drawing, scrolling and hit testing instead
 * of relying on the base list's. Each entry goes both into the base list and into myEntries, and
 * all drawing, scroll math and click lookup use myEntries. Entries must therefore be added and
 * removed through addEntryPublic and clearEntriesPublic so the two lists stay in step.
 * customScroll is a pixel offset kept between 0 and computeMaxScroll; the wheel and scrollbar
 * dragging change it, and render and click handling read it. Selection is stored as a block id,
 * and a double left click on a row runs the callback set through setOnBlockDoubleClick.
 */
package com.quavatro.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * Scrollable block list with its own rendering, scrolling and click handling.
 */
public class BlockListWidget extends class_4280<BlockListWidget.BlockEntry> {

    private static final int COLOR_BG = 0xFF1A1A1A;
    private static final int COLOR_ENTRY = 0xFF363636;
    private static final int COLOR_ENTRY_HOVER = 0xFF4A4A4A;
    private static final int COLOR_ENTRY_SELECTED = 0xFF3A3A6A;
    private static final int COLOR_ENTRY_ADDED = 0xFF2A3A2A;
    private static final int COLOR_ENTRY_ADDED_HOVER = 0xFF3A5A3A;
    private static final int COLOR_BORDER = 0xFF555555;
    private static final int COLOR_TEXT = 0xFFE0E0E0;
    private static final int COLOR_ADDED = 0xFF6ABF69;
    private static final int COLOR_TEXT_DIM = 0xFF999999;

    /**
     * Holds the id of the selected row, or null; rows compare it with equals against their own id,
     * so the selection survives a rebuild of the entries if the same id comes back.
     */
    private String selectedBlock = null;
    /**
     * Ids drawn in the added style; the list is held by reference as passed to setAddedBlocks, so
     * later changes the caller makes to it show on the next frame.
     */
    private List<String> addedBlocks = new ArrayList<>();
    private final int entryHeightVal;

    /**
     * Scroll offset in pixels from the first row; a double so dragging can set fractional
     * positions, truncated to int when rows are placed.
     */
    private double customScroll = 0;
    private final List<BlockEntry> myEntries = new ArrayList<>();
    private boolean draggingScrollbar = false;
    private final float guiScale;
    private Runnable onBlockDoubleClick;

    public BlockListWidget(class_310 client, int width, int height, int top, int bottom, int itemHeight, float guiScale) {
        super(client, width, height, top, bottom);
        this.entryHeightVal = itemHeight;
        this.guiScale = guiScale;
    }

    // === Position helpers ===

    public void method_48229(int x, int y) {
        this.method_46421(x);
        this.method_46419(y);
    }

    public int method_25322() {
        // Row width is the widget width less S(14), leaving a strip on the right for the
        // scrollbar.
        return this.field_22758 - GuiHelper.S(14, this.guiScale);
    }

    protected int method_65507() {
        // Left edge of the scrollbar, S(6) in from the right border, matching where render draws
        // the track and where a click starts a drag.
        return this.method_46426() + this.field_22758 - GuiHelper.S(6, this.guiScale);
    }

    private int computeMaxScroll() {
        // Subtracts the inner height (widget height less a 2-pixel margin at top and bottom) from
        // the total row height, floored at zero. Example: 10 rows of 20 pixels in a 104-pixel
        // widget give 200 - 100 = 100 pixels of scroll; with 5 rows the result is 0 and no
        // scrollbar is drawn.
        return Math.max(0, this.myEntries.size() * this.entryHeightVal - (this.field_22759 - 4));
    }

    // === Render ===

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25311(context, mouseX, mouseY, delta);
    }

    protected void method_25311(class_332 context, int mouseX, int mouseY, float delta) {
        // A rebuilt list may be shorter, so the offset is brought back within the new maximum.
        customScroll = Math.min(customScroll, computeMaxScroll());
        int x = this.method_46426();
        int w = this.field_22758;
        int top = this.method_46427();
        int bottom = top + this.field_22759;

        context.method_25294(x, top, x + w, bottom, COLOR_BG);
        GuiHelper.drawBorder(context, x, top, w, this.field_22759, COLOR_BORDER);

        int listTop = top + 2;
        int listBottom = bottom - 2;
        // Clips row drawing to the inner band so partly scrolled rows do not spill over the
        // border; the clip is released after the loop, before the scrollbar is drawn.
        context.method_44379(x, listTop, x + w, listBottom);
        for (int i = 0; i < this.myEntries.size(); i++) {
            // Rows are stacked from listTop at a fixed height and shifted up by the offset; with
            // 20-pixel rows and customScroll 30, row 2 starts 10 pixels below listTop.
            int entryY = listTop + i * this.entryHeightVal - (int) customScroll;
            int entryBottom = entryY + this.entryHeightVal;
            // Only rows that overlap the visible band are drawn; partly visible rows are clipped to
            // it.
            if (entryBottom > listTop && entryY < listBottom) {
                // Hover is tested only against the visible part of the row, so the pointer over
                // the border strip does not highlight a row clipped beneath it.
                boolean hovered = mouseX >= x && mouseX <= x + w
                    && mouseY >= Math.max(entryY, listTop) && mouseY <= Math.min(entryBottom, listBottom);
                this.myEntries.get(i).method_25343(context, i, entryY, hovered, delta);
            }
        }
        context.method_44380();

        // Custom scrollbar
        int maxScroll = computeMaxScroll();
        if (maxScroll > 0) {
            int scrollbarW = GuiHelper.S(4, this.guiScale);
            int scrollbarX = x + w - GuiHelper.S(6, this.guiScale);
            int scrollbarY = top + 2;
            int scrollbarH = this.field_22759 - 4;
            int totalContent = this.myEntries.size() * this.entryHeightVal;
            // Handle length is the track length times the visible share of the content, capped at
            // the track less 4 and raised to at least S(16); a 100-pixel track over 200 pixels of
            // rows gives 100 * 100 / 200 = 50.
            int handleH = Math.max(GuiHelper.S(16, this.guiScale), Math.min((int)(scrollbarH * (double)(this.field_22759 - 4) / totalContent), scrollbarH - 4));
            // The handle slides along the track length that remains after the handle itself; at
            // offset 50 of a maximum 100 with a 50-pixel handle, it sits 25 pixels down.
            int handleY = scrollbarY + (int)((scrollbarH - handleH) * (customScroll / maxScroll));

            context.method_25294(scrollbarX, scrollbarY, scrollbarX + scrollbarW, scrollbarY + scrollbarH, 0xFF222222);
            context.method_25294(scrollbarX, handleY, scrollbarX + scrollbarW, handleY + handleH,
                draggingScrollbar ? 0xFFAAAAAA : 0xFF777777);
        }
    }

    // === Scroll & Mouse ===

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel notch moves three rows, and a positive (upward) amount lowers the offset;
        // with 20-pixel rows, one notch up from 100 gives 40. The result is clamped to 0 and the
        // maximum, and the event is always consumed.
        customScroll = Math.max(0, Math.min(computeMaxScroll(), customScroll - verticalAmount * entryHeightVal * 3));
        return true;
    }

    public void setOnBlockDoubleClick(Runnable callback) {
        this.onBlockDoubleClick = callback;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only the left button is handled; other buttons are passed on by returning false.
        if (click.method_74245() != 0) return false;
        double mx = click.comp_4798();
        double my = click.comp_4799();

        int x = this.method_46426();
        int top = this.method_46427();
        int bottom = top + this.field_22759;

        // Scrollbar drag
        int scrollbarX = x + this.field_22758 - GuiHelper.S(6, this.guiScale);
        int scrollbarW = GuiHelper.S(4, this.guiScale);
        // The scrollbar strip is checked before the rows, and only when there is something to
        // scroll, so a click there starts a drag and jumps the view instead of selecting the row
        // beneath.
        if (computeMaxScroll() > 0 && mx >= scrollbarX && mx <= scrollbarX + scrollbarW && my >= top && my <= bottom) {
            this.draggingScrollbar = true;
            setScrollFromMouse(my);
            return true;
        }

        // Entry click
        if (mx >= x && mx <= x + this.field_22758 && my >= top && my <= bottom) {
            int listTop = top + 2;
            for (int i = 0; i < this.myEntries.size(); i++) {
                int entryY = listTop + i * entryHeightVal - (int) customScroll;
                // A row is hit only when the pointer lies within its height and the row's top edge
                // is inside the widget.
                if (my >= entryY && my < entryY + entryHeightVal && entryY >= top && entryY < bottom) {
                    selectedBlock = this.myEntries.get(i).getBlockId();
                    // The row is selected before the callback runs, so the callback can read it
                    // through getSelectedBlock.
                    if (doubled && onBlockDoubleClick != null) {
                        onBlockDoubleClick.run();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        // Drags move the view only after a press that landed on the scrollbar; other drags fall
        // through.
        if (draggingScrollbar) {
            setScrollFromMouse(click.comp_4799());
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Release ends a scrollbar drag and is consumed only in that case.
        if (draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return false;
    }

    private void setScrollFromMouse(double mouseY) {
        int top = this.method_46427();
        int scrollbarH = this.field_22759 - 4;
        int maxScroll = computeMaxScroll();
        // With nothing to scroll, the offset is left unchanged, which also avoids scaling by a
        // zero maximum.
        if (maxScroll <= 0) return;
        // The pointer's distance below the track top, as a fraction of the track length clamped to
        // 0..1, maps linearly onto the offset; a pointer 50 pixels into a 100-pixel track with a
        // maximum of 100 gives 50.
        double ratio = Math.max(0, Math.min(1, (mouseY - top - 2) / scrollbarH));
        customScroll = ratio * maxScroll;
    }

    // === Public entry management ===

    public void clearEntriesPublic() {
        this.method_25339();
        this.myEntries.clear();
    }

    public void addEntryPublic(BlockEntry entry) {
        this.method_25321(entry);
        this.myEntries.add(entry);
    }

    public String getSelectedBlock() {
        return selectedBlock;
    }

    public void setSelectedBlock(String blockId) {
        this.selectedBlock = blockId;
    }

    public void setAddedBlocks(List<String> blocks) {
        // A null argument becomes an empty list, so the contains checks made while drawing never
        // meet null.
        this.addedBlocks = blocks != null ? blocks : new ArrayList<>();
    }

    public void refreshAddedState() {
    }

    public int getEntryHeight() { return entryHeightVal; }
    public float getGuiScale() { return guiScale; }

    /**
     * Resolves an icon stack for an id in this order: the block's item if the block registry has
     * the id and the block has an item, then an item registered under the same id, otherwise null.
     * Any exception, including one from parsing the id, also yields null.
     */
    private static class_1799 getBlockIcon(String blockId) {
        try {
            class_310 client = class_310.method_1551();
            // Registries are read from the loaded world, so with no world every entry gets the
            // placeholder.
            if (client.field_1687 == null) return null;
            class_2378<class_2248> blockRegistry = client.field_1687.method_30349().method_30530(class_7924.field_41254);
            class_2960 id = class_2960.method_60654(blockId);
            class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, id);
            var blockEntry = blockRegistry.method_46746(key);
            if (blockEntry != null && blockEntry.isPresent()) {
                class_2248 block = blockEntry.get().comp_349();
                var item = block.method_8389();
                if (item != null) return new class_1799(item);
            }
            // Fall back to an item with the same id
            class_2378<class_1792> itemRegistry = client.field_1687.method_30349().method_30530(class_7924.field_41197);
            class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id);
            var itemEntry = itemRegistry.method_46746(itemKey);
            if (itemEntry != null && itemEntry.isPresent()) {
                return new class_1799(itemEntry.get().comp_349());
            }
        } catch (Exception ignored) {}
        return null;
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    // === Entry class ===

    public static class BlockEntry extends class_4280.class_4281<BlockEntry> {
        private final String blockId;
        private final BlockListWidget parent;
        private final class_1799 iconStack;

        /**
         * The icon is resolved once here, so an entry built while no world is loaded keeps the
         * placeholder until the list is rebuilt.
         */
        public BlockEntry(String blockId, BlockListWidget parent) {
            this.blockId = blockId;
            this.parent = parent;
            class_1799 stack = null;
            try {
                stack = getBlockIcon(blockId);
            } catch (Exception ignored) {}
            this.iconStack = stack;
        }

        @Override
        public void method_25343(class_332 context, int index, int y, boolean hovered, float tickDelta) {
            int x = parent.method_46426() + GuiHelper.S(4, parent.getGuiScale());
            int w = parent.method_25322() - 2;
            // One pixel at the bottom of each row is left for the separator line drawn just below
            // its background.
            int h = parent.getEntryHeight() - 1;

            boolean isSelected = parent.getSelectedBlock() != null && parent.getSelectedBlock().equals(blockId);
            boolean isAdded = parent.addedBlocks.contains(blockId);

            int bgColor;
            // Selection wins over the added style for the background, but the added style wins for
            // text color, so a selected added row keeps green text on the selected background.
            if (isSelected) {
                bgColor = COLOR_ENTRY_SELECTED;
            } else if (isAdded) {
                bgColor = hovered ? COLOR_ENTRY_ADDED_HOVER : COLOR_ENTRY_ADDED;
            } else {
                bgColor = hovered ? COLOR_ENTRY_HOVER : COLOR_ENTRY;
            }
            context.method_25294(x, y, x + w, y + h, bgColor);

            context.method_25294(x, y + h, x + w, y + h + 1, COLOR_BORDER);

            int iconX = x + GuiHelper.S(3, parent.getGuiScale());
            // Centers the 16-pixel icon vertically in the row; the text below is centered the same
            // way using an 8-pixel height.
            int iconY = y + (h - 16) / 2;

            if (iconStack != null) {
                try {
                    // If drawing the stack throws, the placeholder is drawn instead, so one bad
                    // icon does not break the list render.
                    context.method_51427(iconStack, iconX, iconY);
                } catch (Exception e) {
                    drawPlaceholderIcon(context, iconX, iconY);
                }
            } else {
                drawPlaceholderIcon(context, iconX, iconY);
            }

            int textX = x + GuiHelper.S(22, parent.getGuiScale());
            int textY = y + (h - 8) / 2;
            // Strips the ten-character "minecraft:" prefix, so "minecraft:stone" shows as "stone";
            // ids in other namespaces keep their full form.
            String displayName = blockId.startsWith("minecraft:") ? blockId.substring(10) : blockId;

            int textColor = isAdded ? COLOR_ADDED : (isSelected ? 0xFFFFFFFF : COLOR_TEXT);

            if (isAdded) {
                displayName = "+ " + displayName;
            }

            context.method_25303(class_310.method_1551().field_1772, displayName, textX, textY, textColor);
        }

        @Override
        public boolean method_25402(class_11909 click, boolean doubled) {
            // Applies the same selection and double-click behavior as the widget's own click
            // handler, for clicks that reach the entry directly.
            if (click.method_74245() == 0) {
                parent.setSelectedBlock(blockId);
                if (doubled && parent.onBlockDoubleClick != null) {
                    parent.onBlockDoubleClick.run();
                }
                return true;
            }
            return false;
        }

        private void drawPlaceholderIcon(class_332 context, int iconX, int iconY) {
            // A 16 by 16 gray square with a centered question mark stands in when no icon stack is
            // available.
            context.method_25294(iconX, iconY, iconX + 16, iconY + 16, 0xFF444444);
            context.method_25300(class_310.method_1551().field_1772, "?", iconX + 8, iconY + 4, COLOR_TEXT_DIM);
        }

        public String getBlockId() {
            return blockId;
        }

        @Override
        public class_2561 method_37006() {
            // Narration reads the raw id, including its namespace.
            return class_2561.method_43470(blockId);
        }
    }
}
