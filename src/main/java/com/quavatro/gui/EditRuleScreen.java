/*
 * Shows a form for editing one enchantment rule: its name, enchantment type, level, tool type, a
 * haste toggle and a list of block ids picked from a searchable list. The constructor takes two
 * separate copies of the rule and two copies of its block ids. One copy takes the edits and the
 * other is kept as the baseline that change detection compares against. Saving writes the name,
 * the slider level and the block list into the working copy. It then appends that copy to the
 * config's pickaxe rules or replaces the entry at editIndex, hands the config to the parent screen
 * and returns to it. Closing with pending changes sets a flag that draws a modal three-button
 * dialog over the screen and captures every click until a choice is made.
 */
package com.quavatro.gui;

import com.quavatro.config.EnchantmentRule;
import com.quavatro.config.EnchantmentType;
import com.quavatro.config.ModConfig;
import com.quavatro.config.ToolType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_11909;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_7924;

/**
 * Widget references are kept as fields so that init can rebuild them, and so that the change check
 * and save can read their live values.
 */
public class EditRuleScreen extends class_437 {

    /**
     * Colours are ARGB ints, so the 0xFF top byte makes these opaque.
     */
    private static final int COLOR_PANEL = 0xFF2C2C2C;
    private static final int COLOR_BORDER = 0xFF555555;
    private static final int COLOR_TEXT = 0xFFD0D0D0;
    private static final int COLOR_TEXT_DIM = 0xFF888888;
    private static final int COLOR_TEXT_BRIGHT = 0xFFFFFFFF;
    private static final int COLOR_SECTION = 0xFFB0B0B0;

    /**
     * The 0xAA alpha makes the overlay translucent, so the form stays faintly visible behind the
     * dialog.
     */
    private static final int COLOR_OVERLAY = 0xAA000000;
    private static final int COLOR_DIALOG_BG = 0xFF333333;
    private static final int COLOR_BTN_SAVE = 0xFF3A6A3A;
    private static final int COLOR_BTN_SAVE_HOVER = 0xFF4A8A4A;
    private static final int COLOR_BTN_DISCARD = 0xFF6A3A3A;
    private static final int COLOR_BTN_DISCARD_HOVER = 0xFF8A4A4A;
    private static final int COLOR_BTN_CANCEL = 0xFF3A3A5A;
    private static final int COLOR_BTN_CANCEL_HOVER = 0xFF4A4A7A;

    private final ModConfigScreen parent;
    /**
     * The saved rule is written into this config in place, and the config is then passed to the
     * parent screen.
     */
    private final ModConfig editConfig;
    /**
     * The type, tool and haste buttons change this copy directly. The name and level are copied in
     * from their widgets only on a re-init and on save.
     */
    private EnchantmentRule editRule;
    /**
     * This is the baseline captured when the screen opened, and only hasUnsavedChanges reads it.
     */
    private EnchantmentRule originalRule;
    /**
     * A negative value means the rule is new and is appended on save. Otherwise it is the position
     * in the pickaxe rules that gets replaced.
     */
    private final int editIndex;

    /**
     * It is recomputed on every init from the screen height and passed to every GuiHelper.S call,
     * so all sizes follow it.
     */
    private float guiScale;

    private class_342 nameField;
    private CustomButtonWidget btnEnchantType;
    private CustomSliderWidget sliderLevel;
    private CustomButtonWidget btnToolType;
    private CustomButtonWidget btnConsiderHaste;
    private class_342 blockSearchField;
    private BlockListWidget blockList;
    private CustomButtonWidget btnAddBlock;
    private CustomButtonWidget btnRemoveBlock;
    private CustomButtonWidget btnOK;
    private CustomButtonWidget btnCancel;
    /**
     * It holds the blocks chosen for the rule, newest first. After every change it is handed again
     * to editRule.setBlockIds and blockList.setAddedBlocks.
     */
    private List<String> addedBlocks = new ArrayList<>();
    /**
     * It is compared with addedBlocks by List.equals, which is order-sensitive. Adding a block and
     * then removing it restores equality, because the add goes to index 0 and the remove takes it
     * back out.
     */
    private List<String> originalBlocks;

    /**
     * These are set during init and read by the background renderer to place the panel and the two
     * section captions.
     */
    private int sectionTopY;
    private int sectionBlocksY;
    private int panelX;
    private int panelWidth;

    /**
     * This is the fixed order the tool button steps through, wrapping from the last entry back to
     * the first.
     */
    private static final ToolType[] TOOL_CYCLE = ToolType.values();

    /**
     * While this is true, the dialog is drawn on top of everything and click handling goes only to
     * the dialog.
     */
    private boolean showingUnsavedDialog = false;

    /**
     * These are recomputed on every frame the dialog is drawn, so the click handler tests against
     * the positions from the last drawn frame.
     */
    private int dialogSaveX, dialogSaveY, dialogSaveW, dialogSaveH;
    private int dialogDiscardX, dialogDiscardY, dialogDiscardW, dialogDiscardH;
    private int dialogCancelX, dialogCancelY, dialogCancelW, dialogCancelH;
    private boolean hoverDialogSave = false, hoverDialogDiscard = false, hoverDialogCancel = false;

    /**
     * editRule and originalRule are two separate copy() results. Only the first receives edits,
     * and both block lists are fresh ArrayLists built from the rule's ids.
     */
    public EditRuleScreen(ModConfigScreen parent, ModConfig editConfig, EnchantmentRule rule, int editIndex) {
        super(class_2561.method_43471("autoswitch.edit_rule"));
        this.parent = parent;
        this.editConfig = editConfig;
        this.editRule = rule.copy();
        this.originalRule = rule.copy();
        this.editIndex = editIndex;
        this.addedBlocks = new ArrayList<>(rule.getBlockIds());
        this.originalBlocks = new ArrayList<>(rule.getBlockIds());
    }

    /**
     * Lays out the widgets top to bottom inside a centred panel, then fills the block list with
     * every id by passing an empty filter.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        // A second init (the window was resized) rebuilds the widgets from editRule, so the typed
        // name and the slider's level are kept there first.
        if (nameField != null) {
            editRule.setName(nameField.method_1882());
            editRule.setLevel(sliderLevel.getIntValue());
        }
        // Everything below is sized from this value, so it must be set before any layout step.
        guiScale = GuiHelper.computeGuiScale(field_22790);

        // The panel starts at about 55% of the screen width. Math.max is applied last, so when the
        // screen is too narrow for both bounds, the lower bound wins.
        panelWidth = GuiHelper.S((int)(field_22789 * 0.55 / guiScale), guiScale);
        panelWidth = Math.max(GuiHelper.S(180, guiScale), Math.min(field_22789 - GuiHelper.S(20, guiScale), panelWidth));
        // This centres the panel horizontally.
        panelX = (field_22789 - panelWidth) / 2;

        int btnH = GuiHelper.S(20, guiScale);
        int sliderH = GuiHelper.S(14, guiScale);
        int gapSmall = GuiHelper.S(12, guiScale);
        int gapMedium = GuiHelper.S(24, guiScale);
        int gapLarge = GuiHelper.S(28, guiScale);
        int fieldH = GuiHelper.S(18, guiScale);
        int listItemH;

        // y is a running cursor: each widget is placed at y and y then moves down by a gap.
        // Inserting or removing a widget therefore shifts everything below it.
        int y = GuiHelper.S(28, guiScale);

        // The "rule settings" caption is drawn at this row, and the name field starts one step
        // lower.
        sectionTopY = y;
        y += GuiHelper.S(14, guiScale);

        nameField = new class_342(this.field_22793, panelX, y, panelWidth, fieldH, class_2561.method_43471("autoswitch.edit_rule"));
        // The name field accepts at most 64 characters.
        nameField.method_1880(64);
        nameField.method_1852(editRule.getName());
        nameField.method_47404(class_2561.method_43471("autoswitch.rule_name"));
        method_37063(nameField);
        y += gapMedium;

        btnEnchantType = new CustomButtonWidget(panelX, y, panelWidth, btnH,
                class_2561.method_43469("autoswitch.enchant_type", formatEnchantType(editRule.getEnchantmentType())),
                btn -> cycleEnchantType());
        method_37063(btnEnchantType);
        y += gapMedium;

        // The extra gapSmall is added on top of gapMedium, leaving more room above the slider than
        // between the other rows.
        y += gapSmall;
        int maxLevel = editRule.getEnchantmentType().getMaxLevel();
        // The slider runs from 1 to the type's maximum level in steps of 1.0 and starts at
        // editRule's level. Its label rounds to the nearest integer, so 2.6 would show as 3.
        sliderLevel = new CustomSliderWidget(panelX, y, panelWidth, sliderH,
                1.0, maxLevel, editRule.getLevel(), 1.0,
                class_2561.method_43471("autoswitch.level"),
                val -> String.format("%d", (int) Math.round(val)));
        method_37063(sliderLevel);
        y += gapMedium;

        btnToolType = new CustomButtonWidget(panelX, y, panelWidth, btnH,
                class_2561.method_43469("autoswitch.tool_type", class_2561.method_43471(editRule.getToolType().getTranslationKey()).getString()),
                btn -> cycleToolType());
        method_37063(btnToolType);
        y += gapMedium;

        btnConsiderHaste = new CustomButtonWidget(panelX, y, panelWidth, btnH,
                class_2561.method_43471(editRule.isConsiderHaste() ? "autoswitch.haste_on" : "autoswitch.haste_off"),
                btn -> {
                    // The flag is flipped on editRule first, so the new label reads the toggled
                    // value.
                    editRule.setConsiderHaste(!editRule.isConsiderHaste());
                    btn.method_25355(class_2561.method_43471(editRule.isConsiderHaste() ? "autoswitch.haste_on" : "autoswitch.haste_off"));
                });
        method_37063(btnConsiderHaste);
        y += gapLarge;

        // The blocks caption, whose count updates live, is drawn at this row.
        sectionBlocksY = y;
        y += GuiHelper.S(14, guiScale);

        blockSearchField = new class_342(this.field_22793, panelX, y, panelWidth, fieldH, class_2561.method_43471("autoswitch.block_search"));
        blockSearchField.method_1880(128);
        blockSearchField.method_47404(class_2561.method_43471("autoswitch.search_blocks"));
        // Every edit of the search text repopulates the list with the new filter.
        blockSearchField.method_1863(this::onBlockSearchChanged);
        method_37063(blockSearchField);
        y += GuiHelper.S(22, guiScale);

        // The list bottom sits a fixed scaled margin above the screen bottom. Math.max keeps at
        // least S(50) of list height when the screen is short.
        int minListBottom = y + GuiHelper.S(50, guiScale);
        int maxListBottom = field_22790 - GuiHelper.S(75, guiScale);
        int listBottom = Math.max(minListBottom, maxListBottom);
        int listHeight = listBottom - y;
        listItemH = GuiHelper.S(20, guiScale);

        blockList = new BlockListWidget(this.field_22787, panelWidth, listHeight,
                y, y + listHeight, listItemH, guiScale);
        blockList.method_48229(panelX, y);
        blockList.setAddedBlocks(addedBlocks);
        // A double click adds the selected block exactly as the Add button does. The block is
        // inserted at index 0, and a block that is already present is ignored.
        blockList.setOnBlockDoubleClick(() -> {
            String selected = blockList.getSelectedBlock();
            if (selected != null && !addedBlocks.contains(selected)) {
                addedBlocks.add(0, selected);
                editRule.setBlockIds(addedBlocks);
                blockList.setAddedBlocks(addedBlocks);
                blockList.refreshAddedState();
            }
        });
        // This must run after blockList exists, because populateBlockList fills that widget.
        populateBlockList("");
        method_37063(blockList);
        y += listHeight + GuiHelper.S(4, guiScale);

        // The two buttons share the panel width with an S(6) gap between them. Integer division
        // can leave the pair one pixel short of the panel's right edge.
        int halfW = (panelWidth - GuiHelper.S(6, guiScale)) / 2;
        btnAddBlock = new CustomButtonWidget(panelX, y, halfW, btnH,
                class_2561.method_43471("autoswitch.add"),
                btn -> {
                    String selected = blockList.getSelectedBlock();
                    if (selected != null && !addedBlocks.contains(selected)) {
                        addedBlocks.add(0, selected);
                        editRule.setBlockIds(addedBlocks);
                        blockList.setAddedBlocks(addedBlocks);
                        blockList.refreshAddedState();
                    }
                });
        method_37063(btnAddBlock);

        btnRemoveBlock = new CustomButtonWidget(panelX + halfW + GuiHelper.S(6, guiScale), y, halfW, btnH,
                class_2561.method_43471("autoswitch.remove"),
                btn -> {
                    // Removing a block that is not in the list changes nothing, but the list and
                    // rule are still refreshed.
                    String selected = blockList.getSelectedBlock();
                    if (selected != null) {
                        addedBlocks.remove(selected);
                        editRule.setBlockIds(addedBlocks);
                        blockList.setAddedBlocks(addedBlocks);
                        blockList.refreshAddedState();
                    }
                });
        method_37063(btnRemoveBlock);
        y += gapLarge;

        int saveBtnH = GuiHelper.S(22, guiScale);
        // OK saves directly. Cancel goes through attemptClose, so unsaved changes raise the
        // dialog.
        btnOK = new CustomButtonWidget(panelX, y, halfW, saveBtnH,
                class_2561.method_43471("autoswitch.ok"),
                btn -> saveRule());
        method_37063(btnOK);

        btnCancel = new CustomButtonWidget(panelX + halfW + GuiHelper.S(6, guiScale), y, halfW, saveBtnH,
                class_2561.method_43471("autoswitch.cancel"),
                btn -> attemptClose());
        method_37063(btnCancel);
    }

    /**
     * Paints a dark full-screen fill, then the bordered panel running nearly the full screen
     * height, then the title and both captions. The blocks count is read from addedBlocks on each
     * frame.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);

        context.method_25294(0, 0, field_22789, field_22790, 0xDD000000);

        int pad = GuiHelper.S(6, guiScale);
        context.method_25294(panelX - pad, pad, panelX + panelWidth + pad, field_22790 - pad, COLOR_PANEL);
        GuiHelper.drawBorder(context, panelX - pad, pad, panelWidth + pad * 2, field_22790 - pad * 2, COLOR_BORDER);

        context.method_25300(field_22793,
                class_2561.method_43471("autoswitch.edit_rule").getString(), field_22789 / 2, GuiHelper.S(12, guiScale), COLOR_TEXT_BRIGHT);

        context.method_25303(field_22793, class_2561.method_43471("autoswitch.rule_settings").getString(),
                panelX + GuiHelper.S(2, guiScale), sectionTopY, COLOR_SECTION);

        context.method_25303(field_22793, class_2561.method_43469("autoswitch.blocks_count", addedBlocks.size()).getString(),
                panelX + GuiHelper.S(2, guiScale), sectionBlocksY, COLOR_SECTION);
    }

    /**
     * The dialog is drawn after super, so it appears above all the widgets.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        if (showingUnsavedDialog) {
            renderUnsavedDialog(context, mouseX, mouseY, delta);
        }
    }

    /**
     * Draws the dialog centred on the screen and recomputes the button rectangles and hover flags
     * on each frame. The three equal buttons are centred as one group: total width is 3w + 2gap,
     * the start is (width − total) / 2, and button i begins at start + i·(w + gap).
     */
    private void renderUnsavedDialog(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, COLOR_OVERLAY);
        int dialogW = GuiHelper.S(220, guiScale);
        int dialogH = GuiHelper.S(90, guiScale);
        int dialogX = (this.field_22789 - dialogW) / 2;
        int dialogY = (this.field_22790 - dialogH) / 2;
        context.method_25294(dialogX, dialogY, dialogX + dialogW, dialogY + dialogH, COLOR_DIALOG_BG);
        GuiHelper.drawBorder(context, dialogX, dialogY, dialogW, dialogH, COLOR_BORDER);
        String title = class_2561.method_43471("autoswitch.unsaved_title").getString();
        context.method_25300(field_22793, title, this.field_22789 / 2, dialogY + GuiHelper.S(10, guiScale), COLOR_TEXT_BRIGHT);
        String message = class_2561.method_43471("autoswitch.unsaved_message").getString();
        context.method_25300(field_22793, message, this.field_22789 / 2, dialogY + GuiHelper.S(26, guiScale), COLOR_TEXT);
        int btnW = GuiHelper.S(60, guiScale);
        int btnH = GuiHelper.S(20, guiScale);
        int btnGap = GuiHelper.S(8, guiScale);
        int totalBtnW = btnW * 3 + btnGap * 2;
        int btnStartX = (this.field_22789 - totalBtnW) / 2;
        // The button row sits a scaled margin above the dialog's bottom edge.
        int btnY = dialogY + dialogH - btnH - GuiHelper.S(10, guiScale);
        dialogSaveX = btnStartX;
        dialogSaveY = btnY;
        dialogSaveW = btnW;
        dialogSaveH = btnH;
        dialogDiscardX = btnStartX + btnW + btnGap;
        dialogDiscardY = btnY;
        dialogDiscardW = btnW;
        dialogDiscardH = btnH;
        dialogCancelX = btnStartX + (btnW + btnGap) * 2;
        dialogCancelY = btnY;
        dialogCancelW = btnW;
        dialogCancelH = btnH;
        // Both edges count as inside, so a pointer exactly at x + w still highlights the button.
        hoverDialogSave = mouseX >= dialogSaveX && mouseX <= dialogSaveX + dialogSaveW &&
                         mouseY >= dialogSaveY && mouseY <= dialogSaveY + dialogSaveH;
        hoverDialogDiscard = mouseX >= dialogDiscardX && mouseX <= dialogDiscardX + dialogDiscardW &&
                            mouseY >= dialogDiscardY && mouseY <= dialogDiscardY + dialogDiscardH;
        hoverDialogCancel = mouseX >= dialogCancelX && mouseX <= dialogCancelX + dialogCancelW &&
                           mouseY >= dialogCancelY && mouseY <= dialogCancelY + dialogCancelH;
        renderDialogButton(context, dialogSaveX, dialogSaveY, dialogSaveW, dialogSaveH,
                          class_2561.method_43471("autoswitch.unsaved_save").getString(),
                          hoverDialogSave ? COLOR_BTN_SAVE_HOVER : COLOR_BTN_SAVE);
        renderDialogButton(context, dialogDiscardX, dialogDiscardY, dialogDiscardW, dialogDiscardH,
                          class_2561.method_43471("autoswitch.unsaved_discard").getString(),
                          hoverDialogDiscard ? COLOR_BTN_DISCARD_HOVER : COLOR_BTN_DISCARD);
        renderDialogButton(context, dialogCancelX, dialogCancelY, dialogCancelW, dialogCancelH,
                          class_2561.method_43471("autoswitch.unsaved_cancel").getString(),
                          hoverDialogCancel ? COLOR_BTN_CANCEL_HOVER : COLOR_BTN_CANCEL);
    }

    /**
     * The text is centred horizontally at x + w/2 and offset vertically by (h − 8) / 2, so h = 20
     * puts it at y + 6.
     */
    private void renderDialogButton(class_332 context, int x, int y, int w, int h, String text, int bgColor) {
        context.method_25294(x, y, x + w, y + h, bgColor);
        GuiHelper.drawBorder(context, x, y, w, h, COLOR_BORDER);
        context.method_25300(field_22793, text, x + w / 2, y + (h - 8) / 2, COLOR_TEXT_BRIGHT);
    }

    /**
     * While the dialog is shown, only button code 0 is tested against the three rectangles. Save
     * saves and closes, Discard returns to the parent without saving, and Cancel just hides the
     * dialog.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (showingUnsavedDialog) {
            if (click.method_74245() == 0) {
                double mx = click.comp_4798();
                double my = click.comp_4799();
                if (mx >= dialogSaveX && mx <= dialogSaveX + dialogSaveW &&
                    my >= dialogSaveY && my <= dialogSaveY + dialogSaveH) {
                    // The flag is cleared before saveRule, which then leaves the screen.
                    showingUnsavedDialog = false;
                    saveRule();
                    return true;
                }
                if (mx >= dialogDiscardX && mx <= dialogDiscardX + dialogDiscardW &&
                    my >= dialogDiscardY && my <= dialogDiscardY + dialogDiscardH) {
                    showingUnsavedDialog = false;
                    forceClose();
                    return true;
                }
                if (mx >= dialogCancelX && mx <= dialogCancelX + dialogCancelW &&
                    my >= dialogCancelY && my <= dialogCancelY + dialogCancelH) {
                    showingUnsavedDialog = false;
                    return true;
                }
            }
            // The dialog is modal: clicks never reach the widgets behind it
            return true;
        }
        return super.method_25402(click, doubled);
    }

    // Escape first dismisses the unsaved-changes dialog before closing the screen
    @Override
    public boolean method_25422() {
        if (showingUnsavedDialog) {
            showingUnsavedDialog = false;
            return false;
        }
        return true;
    }

    /**
     * Sends every close request through the change check instead of leaving at once.
     */
    @Override
    public void method_25419() {
        attemptClose();
    }

    /**
     * Leaves immediately when nothing differs from the baseline; otherwise it only raises the
     * dialog and the screen stays open.
     */
    private void attemptClose() {
        if (hasUnsavedChanges()) {
            showingUnsavedDialog = true;
        } else {
            forceClose();
        }
    }

    /**
     * Switches straight to the parent screen. Nothing is written to editConfig on this path, so
     * all edits are dropped.
     */
    private void forceClose() {
        class_310.method_1551().method_1507(parent);
    }

    /**
     * The name and level are read from the live widgets, because editRule only receives them on a
     * re-init or save. It falls back to editRule when the widgets do not exist yet. The type, tool
     * and haste values come from editRule, since their buttons write it directly.
     */
    private boolean hasUnsavedChanges() {
        String currentName = nameField != null ? nameField.method_1882() : editRule.getName();
        if (!currentName.equals(originalRule.getName())) return true;
        int currentLevel = sliderLevel != null ? sliderLevel.getIntValue() : editRule.getLevel();
        if (currentLevel != originalRule.getLevel()) return true;
        if (editRule.getEnchantmentType() != originalRule.getEnchantmentType()) return true;
        if (editRule.getToolType() != originalRule.getToolType()) return true;
        if (editRule.isConsiderHaste() != originalRule.isConsiderHaste()) return true;
        if (!addedBlocks.equals(originalBlocks)) return true;
        return false;
    }

    /**
     * Steps to the next enum constant by ordinal and wraps around. With three types, ordinal 2
     * goes to 0.
     */
    private void cycleEnchantType() {
        EnchantmentType[] types = EnchantmentType.values();
        int current = editRule.getEnchantmentType().ordinal();
        int next = (current + 1) % types.length;
        editRule.setEnchantmentType(types[next]);

        int maxLevel = types[next].getMaxLevel();
        // The slider range follows the new type's maximum, and the level is clamped down to it.
        // For example, level 4 with a new maximum of 3 becomes 3.
        sliderLevel.setMaxValue(maxLevel);
        sliderLevel.setValue(Math.min(sliderLevel.getIntValue(), maxLevel));

        btnEnchantType.method_25355(class_2561.method_43469("autoswitch.enchant_type", formatEnchantType(types[next])));
    }

    /**
     * Finds the current tool's index by linear search. If the current tool is not found, idx stays
     * 0, so the next tool chosen is the second entry.
     */
    private void cycleToolType() {
        ToolType current = editRule.getToolType();
        int idx = 0;
        for (int i = 0; i < TOOL_CYCLE.length; i++) {
            if (TOOL_CYCLE[i] == current) {
                idx = i;
                break;
            }
        }
        ToolType next = TOOL_CYCLE[(idx + 1) % TOOL_CYCLE.length];
        editRule.setToolType(next);
        btnToolType.method_25355(class_2561.method_43469("autoswitch.tool_type", class_2561.method_43471(next.getTranslationKey()).getString()));
    }

    private String formatEnchantType(EnchantmentType type) {
        return class_2561.method_43471(type.getTranslationKey()).getString();
    }

    private void onBlockSearchChanged(String query) {
        populateBlockList(query);
    }

    /**
     * Clears the list first so the new results replace the old ones. The query is lowercased but
     * the ids are not. The registry ids are sorted as strings, and the 200-entry cap is applied
     * after filtering, so a narrower query can show ids that the unfiltered list leaves out.
     */
    private void populateBlockList(String filter) {
        blockList.clearEntriesPublic();
        try {
            class_2378<class_2248> registry = class_310.method_1551().field_1687.method_30349()
                    .method_30530(class_7924.field_41254);
            List<String> blockIds = registry.method_46754()
                    .map(key -> key.method_29177().toString())
                    .filter(blockId -> filter.isEmpty() || blockId.contains(filter.toLowerCase()))
                    .sorted()
                    .limit(200)
                    .collect(Collectors.toList());
            for (String id : blockIds) {
                blockList.addEntryPublic(new BlockListWidget.BlockEntry(id, blockList));
            }
        } catch (Exception e) {
            // No world/registry available: fall back to a fixed list of common blocks
            for (String id : getCommonBlocks()) {
                if (filter.isEmpty() || id.contains(filter.toLowerCase())) {
                    blockList.addEntryPublic(new BlockListWidget.BlockEntry(id, blockList));
                }
            }
        }
    }

    /**
     * This is a fixed, unmodifiable list used only when the registry lookup throws.
     */
    private List<String> getCommonBlocks() {
        return List.of(
                "minecraft:stone", "minecraft:cobblestone", "minecraft:deepslate", "minecraft:cobbled_deepslate",
                "minecraft:granite", "minecraft:diorite", "minecraft:andesite", "minecraft:basalt", "minecraft:tuff",
                "minecraft:coal_ore", "minecraft:deepslate_coal_ore",
                "minecraft:iron_ore", "minecraft:deepslate_iron_ore",
                "minecraft:copper_ore", "minecraft:deepslate_copper_ore",
                "minecraft:gold_ore", "minecraft:deepslate_gold_ore",
                "minecraft:diamond_ore", "minecraft:deepslate_diamond_ore",
                "minecraft:lapis_ore", "minecraft:deepslate_lapis_ore",
                "minecraft:redstone_ore", "minecraft:deepslate_redstone_ore",
                "minecraft:emerald_ore", "minecraft:deepslate_emerald_ore",
                "minecraft:netherrack", "minecraft:end_stone", "minecraft:obsidian",
                "minecraft:nether_gold_ore", "minecraft:nether_quartz_ore", "minecraft:ancient_debris",
                "minecraft:blackstone", "minecraft:sandstone", "minecraft:prismarine",
                "minecraft:dirt", "minecraft:grass_block", "minecraft:gravel", "minecraft:sand",
                "minecraft:clay", "minecraft:snow_block",
                "minecraft:oak_log", "minecraft:birch_log", "minecraft:spruce_log",
                "minecraft:oak_leaves", "minecraft:birch_leaves",
                "minecraft:cobblestone_wall", "minecraft:stone_brick_wall",
                "minecraft:iron_block", "minecraft:gold_block", "minecraft:diamond_block"
        );
    }

    /**
     * Pulls the name, slider level and block list into editRule so that it matches the screen. It
     * is called both by OK and by the dialog's Save.
     */
    private void saveRule() {
        editRule.setName(nameField.method_1882());
        editRule.setLevel(sliderLevel.getIntValue());
        editRule.setBlockIds(addedBlocks);

        // For an existing rule, List.set replaces the entry in place, so the pickaxe rules must
        // still hold a position at editIndex.
        if (editIndex < 0) {
            editConfig.addPickaxeRule(editRule);
        } else {
            editConfig.getPickaxeRules().set(editIndex, editRule);
        }

        parent.updateConfig(editConfig);

        // The parent is updated before the switch back, so it already holds the new config when it
        // shows again.
        forceClose();
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
