/*
 * Edits the mod settings on a working copy of the config taken from ConfigManager and writes it
 * back only when the user confirms. The layout pass in method_25426 places toggle buttons, two
 * tick sliders, a rule list and action buttons from top to bottom along a running Y position. It
 * also records the panel and heading positions that the background drawing reads later. Toggles
 * and rule actions change editConfig at once, while slider positions are copied into it by
 * applySliderValues before any save, export, screen change or close check. Closing compares
 * editConfig with the snapshot in originalConfig; when they differ, a Save/Discard/Cancel dialog
 * is drawn, and the button bounds recorded while drawing it are reused by the click handler.
 */
package com.quavatro.gui;

import com.quavatro.config.ConfigManager;
import com.quavatro.config.EnchantmentRule;
import com.quavatro.config.EnchantmentType;
import com.quavatro.config.ModConfig;
import com.quavatro.config.ToolType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Main configuration screen.
 * All coordinates are computed dynamically from screen dimensions and GUI scale.
 */
public class ModConfigScreen extends class_437 {

    /**
     * Colors are packed ARGB ints: the 0xFF top byte makes a color opaque, while the 0xAA top byte
     * of COLOR_OVERLAY lets the screen behind the dialog show through.
     */
    private static final int COLOR_PANEL = 0xFF2C2C2C;
    private static final int COLOR_BORDER = 0xFF555555;
    private static final int COLOR_TEXT = 0xFFD0D0D0;
    private static final int COLOR_TEXT_DIM = 0xFF888888;
    private static final int COLOR_TEXT_BRIGHT = 0xFFFFFFFF;
    private static final int COLOR_SECTION = 0xFFB0B0B0;
    private static final int COLOR_SUCCESS = 0xFF6ABF69;
    private static final int COLOR_ERROR = 0xFFE05555;
    private static final int COLOR_OVERLAY = 0xAA000000;
    private static final int COLOR_DIALOG_BG = 0xFF333333;
    private static final int COLOR_BTN_SAVE = 0xFF3A6A3A;
    private static final int COLOR_BTN_SAVE_HOVER = 0xFF4A8A4A;
    private static final int COLOR_BTN_DISCARD = 0xFF6A3A3A;
    private static final int COLOR_BTN_DISCARD_HOVER = 0xFF8A4A4A;
    private static final int COLOR_BTN_CANCEL = 0xFF3A3A5A;
    private static final int COLOR_BTN_CANCEL_HOVER = 0xFF4A4A7A;

    /**
     * Screen that forceClose returns to, whether the changes were saved or discarded.
     */
    private final class_437 parent;
    /**
     * Working config that every toggle, rule action and slider sync writes into; updateConfig can
     * replace it with another object.
     */
    private ModConfig editConfig;
    private ModConfig originalConfig; // To detect unsaved changes
    /**
     * Holds the result of GuiHelper.computeGuiScale for the current height and is passed to every
     * GuiHelper.S call; it is set in method_25426 and stays 0 until that first layout pass.
     */
    private float s;

    private CustomButtonWidget btnEnabled;
    private CustomSliderWidget sliderSwitchDelay;
    private CustomSliderWidget sliderReturnDelay;
    private CustomButtonWidget btnReturnTool;
    private CustomButtonWidget btnRandomizeNonPickaxe;
    private RuleListWidget ruleList;
    private CustomButtonWidget btnAddRule;
    private CustomButtonWidget btnEditRule;
    private CustomButtonWidget btnRemoveRule;
    private CustomButtonWidget btnDefaults;
    private CustomButtonWidget btnOK;
    private CustomButtonWidget btnCancel;
    private CustomButtonWidget btnExportBase64;
    private CustomButtonWidget btnImportBase64;
    private CustomButtonWidget btnSelectFile;
    /**
     * An empty message means nothing is drawn; setStatus fills these three fields together, and
     * statusTime starts the display window checked in method_25394.
     */
    private String statusMessage = "";
    private int statusColor = COLOR_TEXT;
    private long statusTime = 0;
    /**
     * Y positions recorded during layout so method_25420 can draw the section headings beside
     * their widgets.
     */
    private int sectionGeneralY;
    private int sectionRulesY;
    private int panelX;
    private int panelWidth;

    // Unsaved changes dialog
    private boolean showingUnsavedDialog = false;
    /**
     * Bounds of the three dialog buttons, rewritten by renderUnsavedDialog on each frame and read
     * by the click handler, so drawing and hit testing use the same rectangles.
     */
    private int dialogSaveX, dialogSaveY, dialogSaveW, dialogSaveH;
    private int dialogDiscardX, dialogDiscardY, dialogDiscardW, dialogDiscardH;
    private int dialogCancelX, dialogCancelY, dialogCancelW, dialogCancelH;
    /**
     * Hover flags computed while the dialog is drawn; each one chooses between the normal and
     * hover color of its button.
     */
    private boolean hoverDialogSave = false;
    private boolean hoverDialogDiscard = false;
    private boolean hoverDialogCancel = false;

    public ModConfigScreen(class_437 parent) {
        super(class_2561.method_43471("autoswitch.title"));
        this.parent = parent;
        // Both configs come from ConfigManager.getConfig() through copy(); edits go to editConfig,
        // while originalConfig stays the baseline for hasUnsavedChanges.
        this.editConfig = ConfigManager.getConfig().copy();
        this.originalConfig = ConfigManager.getConfig().copy(); // Snapshot for unsaved check
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // A second init (the window was resized) rebuilds the sliders from editConfig, so their
        // positions are kept there first.
        if (sliderSwitchDelay != null) applySliderValues();

        // On the very first call the sliders are still null, so the guard above skips the sync; s
        // must be set before anything else because every size below goes through GuiHelper.S with
        // it.
        s = GuiHelper.computeGuiScale(this.field_22790);
        panelWidth = GuiHelper.S((int)(this.field_22789 * 0.55 / s), s);
        // Clamps the panel width between S(180, s) and the screen width minus S(20, s); when the
        // upper bound is the smaller one, Math.max lets the lower bound win.
        panelWidth = Math.max(GuiHelper.S(180, s), Math.min(this.field_22789 - GuiHelper.S(20, s), panelWidth));
        // Centers the panel; integer division sends an odd leftover pixel to the right side.
        panelX = (this.field_22789 - panelWidth) / 2;

        int btnH = GuiHelper.S(20, s);
        int sliderH = GuiHelper.S(14, s);
        int gapSmall = GuiHelper.S(12, s);
        int gapMedium = GuiHelper.S(24, s);
        int gapLarge = GuiHelper.S(28, s);

        // curY is the running top edge: each block places its widget at curY and then advances it
        // by one of the gaps, so a new widget needs its own advance.
        int curY = GuiHelper.S(28, s);

        sectionGeneralY = curY;
        curY += GuiHelper.S(14, s);

        // Each toggle flips its flag in editConfig and then relabels itself from the new value, so
        // the label tracks the working config rather than the saved one.
        btnEnabled = new CustomButtonWidget(panelX, curY, panelWidth, btnH,
                class_2561.method_43471(editConfig.isEnabled() ? "autoswitch.mod_on" : "autoswitch.mod_off"),
                btn -> {
                    editConfig.setEnabled(!editConfig.isEnabled());
                    btn.method_25355(class_2561.method_43471(editConfig.isEnabled() ? "autoswitch.mod_on" : "autoswitch.mod_off"));
                });
        method_37063(btnEnabled);
        curY += gapMedium;

        // The extra gapSmall before each slider adds space above it on top of the usual gapMedium
        // step.
        curY += gapSmall;
        // The label rounds the slider value to whole ticks, so a value of 12.6 reads as 13.
        sliderSwitchDelay = new CustomSliderWidget(panelX, curY, panelWidth, sliderH,
                0, 40, editConfig.getSwitchDelayTicks(), 1,
                class_2561.method_43471("autoswitch.switch_delay"),
                val -> class_2561.method_43469("autoswitch.ticks", (int)Math.round(val)).getString());
        method_37063(sliderSwitchDelay);
        curY += gapMedium;

        btnReturnTool = new CustomButtonWidget(panelX, curY, panelWidth, btnH,
                class_2561.method_43471(editConfig.isReturnPreviousTool() ? "autoswitch.return_tool_on" : "autoswitch.return_tool_off"),
                btn -> {
                    editConfig.setReturnPreviousTool(!editConfig.isReturnPreviousTool());
                    btn.method_25355(class_2561.method_43471(editConfig.isReturnPreviousTool() ? "autoswitch.return_tool_on" : "autoswitch.return_tool_off"));
                });
        method_37063(btnReturnTool);
        curY += gapMedium;

        curY += gapSmall;
        // Built like the switch delay slider, with 0, 200 and 5 in place of 0, 40 and 1.
        sliderReturnDelay = new CustomSliderWidget(panelX, curY, panelWidth, sliderH,
                0, 200, editConfig.getReturnDelayTicks(), 5,
                class_2561.method_43471("autoswitch.return_delay"),
                val -> class_2561.method_43469("autoswitch.ticks", (int)Math.round(val)).getString());
        method_37063(sliderReturnDelay);
        curY += gapMedium;

        btnRandomizeNonPickaxe = new CustomButtonWidget(panelX, curY, panelWidth, btnH,
                class_2561.method_43471(editConfig.isRandomizeNonPickaxe() ? "autoswitch.random_nonpick_on" : "autoswitch.random_nonpick_off"),
                btn -> {
                    editConfig.setRandomizeNonPickaxe(!editConfig.isRandomizeNonPickaxe());
                    btn.method_25355(class_2561.method_43471(editConfig.isRandomizeNonPickaxe() ? "autoswitch.random_nonpick_on" : "autoswitch.random_nonpick_off"));
                });
        method_37063(btnRandomizeNonPickaxe);
        curY += gapLarge;

        sectionRulesY = curY;
        curY += GuiHelper.S(14, s);

        // The list ends at the larger of two bottoms, S(50, s) below its top or S(140, s) above
        // the screen bottom; for example, with a top of 200, a first bound of 250 and a second of
        // 160, the list spans 200 to 250.
        int ruleListMinBottom = curY + GuiHelper.S(50, s);
        int ruleListMaxBottom = this.field_22790 - GuiHelper.S(140, s);
        int ruleListBottom = Math.max(ruleListMinBottom, ruleListMaxBottom);
        int ruleListHeight = ruleListBottom - curY;

        int entryH = GuiHelper.S(24, s);
        ruleList = new RuleListWidget(this.field_22787, panelWidth, ruleListHeight,
                curY, curY + ruleListHeight, entryH, s);
        ruleList.method_48229(panelX, curY);
        // The list must exist before refreshRuleList fills it.
        refreshRuleList();
        method_37063(ruleList);
        curY += ruleListHeight + GuiHelper.S(6, s);

        // Two buttons share a row with a gap of S(6, s); with a panel width of 200 and a gap of 6,
        // each half is 97 wide and the right button spans panelX+103 to panelX+200.
        int halfW = (panelWidth - GuiHelper.S(6, s)) / 2;
        btnAddRule = new CustomButtonWidget(panelX, curY, halfW, btnH,
                class_2561.method_43471("autoswitch.add_rule"),
                btn -> openEditRuleScreen(-1));
        method_37063(btnAddRule);
        btnEditRule = new CustomButtonWidget(panelX + halfW + GuiHelper.S(6, s), curY, halfW, btnH,
                class_2561.method_43471("autoswitch.edit_rule_btn"),
                btn -> {
                    // A negative selection means no entry is chosen, and the click does nothing.
                    int sel = ruleList.getSelectedEntry();
                    if (sel >= 0) openEditRuleScreen(sel);
                });
        method_37063(btnEditRule);
        curY += gapMedium;

        btnRemoveRule = new CustomButtonWidget(panelX, curY, halfW, btnH,
                class_2561.method_43471("autoswitch.remove_rule"),
                btn -> {
                    int sel = ruleList.getSelectedEntry();
                    if (sel >= 0) {
                        // Rules are removed by list position; refreshRuleList then rebuilds every
                        // entry, so the indices stored in the entries match the shortened list
                        // again.
                        editConfig.removePickaxeRule(sel);
                        refreshRuleList();
                        setStatus(class_2561.method_43471("autoswitch.rule_removed").getString(), COLOR_SUCCESS);
                    }
                });
        method_37063(btnRemoveRule);
        btnDefaults = new CustomButtonWidget(panelX + halfW + GuiHelper.S(6, s), curY, halfW, btnH,
                class_2561.method_43471("autoswitch.reset_defaults"),
                btn -> {
                    // Defaults are loaded into the working copy only; nothing reaches
                    // ConfigManager until OK or the dialog's Save.
                    editConfig.loadDefaults();
                    refreshRuleList();
                    setStatus(class_2561.method_43471("autoswitch.defaults_loaded").getString(), COLOR_SUCCESS);
                });
        method_37063(btnDefaults);
        curY += gapLarge;

        // Export/Import buttons
        int thirdW = (panelWidth - GuiHelper.S(12, s)) / 3;
        btnExportBase64 = new CustomButtonWidget(panelX, curY, thirdW, btnH,
                class_2561.method_43471("autoswitch.export"),
                btn -> openBase64Screen(true));
        method_37063(btnExportBase64);

        btnImportBase64 = new CustomButtonWidget(panelX + thirdW + GuiHelper.S(6, s), curY, thirdW, btnH,
                class_2561.method_43471("autoswitch.import"),
                btn -> openBase64Screen(false));
        method_37063(btnImportBase64);

        btnSelectFile = new CustomButtonWidget(panelX + (thirdW + GuiHelper.S(6, s)) * 2, curY, thirdW, btnH,
                class_2561.method_43471("autoswitch.files"),
                btn -> openFileSelectorScreen());
        method_37063(btnSelectFile);
        curY += gapLarge;

        int saveBtnH = GuiHelper.S(22, s);
        // OK saves directly; Cancel goes through the same unsaved check as any other close.
        btnOK = new CustomButtonWidget(panelX, curY, halfW, saveBtnH,
                class_2561.method_43471("autoswitch.ok"),
                btn -> { saveAndClose(); });
        method_37063(btnOK);

        btnCancel = new CustomButtonWidget(panelX + halfW + GuiHelper.S(6, s), curY, halfW, saveBtnH,
                class_2561.method_43471("autoswitch.cancel"),
                btn -> { attemptClose(); });
        method_37063(btnCancel);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        // Darkens the whole screen, then draws the panel from pad below the top to pad above the
        // bottom and pad beyond each side of the widget column.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xDD000000);

        int pad = GuiHelper.S(6, s);
        context.method_25294(panelX - pad, pad, panelX + panelWidth + pad, this.field_22790 - pad, COLOR_PANEL);
        GuiHelper.drawBorder(context, panelX - pad, pad, panelWidth + pad * 2, this.field_22790 - pad * 2, COLOR_BORDER);

        context.method_25300(field_22793, class_2561.method_43471("autoswitch.title").getString(),
                this.field_22789 / 2, GuiHelper.S(12, s), COLOR_TEXT_BRIGHT);

        // Headings use the Y values stored by the latest layout pass, so they move with the
        // widgets on resize.
        context.method_25303(field_22793,
                class_2561.method_43471("autoswitch.general").getString(),
                panelX + GuiHelper.S(2, s), sectionGeneralY, COLOR_SECTION);

        context.method_25303(field_22793,
                class_2561.method_43471("autoswitch.enchantment_rules").getString(),
                panelX + GuiHelper.S(2, s), sectionRulesY, COLOR_SECTION);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // The status line shows for 3000 ms after setStatus, checked against the clock on every
        // frame; the message is never cleared, it just stops being drawn.
        if (!statusMessage.isEmpty() && (System.currentTimeMillis() - statusTime) < 3000) {
            context.method_25300(field_22793, statusMessage,
                    this.field_22789 / 2, this.field_22790 - GuiHelper.S(18, s), statusColor);
        }

        // Render unsaved changes dialog on top
        if (showingUnsavedDialog) {
            // Drawn after super and the status line so the dialog covers every widget.
            renderUnsavedDialog(context, mouseX, mouseY, delta);
        }
    }

    // ==================== Unsaved Changes Dialog ====================

    private void renderUnsavedDialog(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, COLOR_OVERLAY);

        int dialogW = GuiHelper.S(220, s);
        int dialogH = GuiHelper.S(90, s);
        // The dialog is centered; a 220 by 90 dialog on a 400 by 300 screen sits at 90, 105.
        int dialogX = (this.field_22789 - dialogW) / 2;
        int dialogY = (this.field_22790 - dialogH) / 2;

        context.method_25294(dialogX, dialogY, dialogX + dialogW, dialogY + dialogH, COLOR_DIALOG_BG);
        GuiHelper.drawBorder(context, dialogX, dialogY, dialogW, dialogH, COLOR_BORDER);

        String title = class_2561.method_43471("autoswitch.unsaved_title").getString();
        context.method_25300(field_22793, title, this.field_22789 / 2, dialogY + GuiHelper.S(10, s), COLOR_TEXT_BRIGHT);

        String message = class_2561.method_43471("autoswitch.unsaved_message").getString();
        context.method_25300(field_22793, message, this.field_22789 / 2, dialogY + GuiHelper.S(26, s), COLOR_TEXT);

        int btnW = GuiHelper.S(60, s);
        int btnH = GuiHelper.S(20, s);
        int btnGap = GuiHelper.S(8, s);
        // Three buttons and two gaps; with buttons 60 wide and gaps of 8 the row is 196 wide and
        // starts at 102 on a 400-wide screen, its bottom S(10, s) above the dialog's bottom.
        int totalBtnW = btnW * 3 + btnGap * 2;
        int btnStartX = (this.field_22789 - totalBtnW) / 2;
        int btnY = dialogY + dialogH - btnH - GuiHelper.S(10, s);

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

        // Edges are inclusive here and in the click test, so the hover highlight and the click
        // agree on the boundary pixels.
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

    private void renderDialogButton(class_332 context, int x, int y, int w, int h, String text, int bgColor) {
        context.method_25294(x, y, x + w, y + h, bgColor);
        GuiHelper.drawBorder(context, x, y, w, h, COLOR_BORDER);
        context.method_25300(field_22793, text, x + w / 2, y + (h - 8) / 2, COLOR_TEXT_BRIGHT);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (showingUnsavedDialog) {
            // Only clicks whose method_74245() is 0 are tested against the buttons; any other
            // click still reaches the final return true.
            if (click.method_74245() == 0) {
                double mx = click.comp_4798();
                double my = click.comp_4799();

                if (mx >= dialogSaveX && mx <= dialogSaveX + dialogSaveW &&
                    my >= dialogSaveY && my <= dialogSaveY + dialogSaveH) {
                    // The flag is cleared before saveAndClose or forceClose so that the dialog is
                    // no longer drawn.
                    showingUnsavedDialog = false;
                    saveAndClose();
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
                    // Cancel only hides the dialog and leaves editConfig untouched.
                    showingUnsavedDialog = false;
                    return true;
                }
            }
            // The dialog swallows all clicks while it is open
            return true;
        }
        // Without the dialog, the click goes to the normal widget handling.
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // This close path runs through attemptClose, so changes are checked before the screen is
        // left.
        attemptClose();
    }

    /**
     * Attempts to close, checking for unsaved changes.
     */
    private void attemptClose() {
        // Sliders are synced first; otherwise a moved slider alone would not count as a change.
        applySliderValues();
        if (hasUnsavedChanges()) {
            showingUnsavedDialog = true;
        } else {
            forceClose();
        }
    }

    private void forceClose() {
        class_310.method_1551().method_1507(parent);
    }

    /**
     * Checks if the editConfig differs from the original snapshot.
     */
    private boolean hasUnsavedChanges() {
        try {
            // Compares a copy of editConfig with originalConfig through equals; if that throws,
            // the fallback compares the five settings one by one and the rule lists with
            // List.equals.
            return !editConfig.copy().equals(originalConfig);
        } catch (Exception e) {
            return editConfig.isEnabled() != originalConfig.isEnabled()
                    || editConfig.isReturnPreviousTool() != originalConfig.isReturnPreviousTool()
                    || editConfig.isRandomizeNonPickaxe() != originalConfig.isRandomizeNonPickaxe()
                    || editConfig.getSwitchDelayTicks() != originalConfig.getSwitchDelayTicks()
                    || editConfig.getReturnDelayTicks() != originalConfig.getReturnDelayTicks()
                    || !editConfig.getPickaxeRules().equals(originalConfig.getPickaxeRules());
        }
    }

    private void refreshRuleList() {
        // Rebuilds the list from scratch; each entry receives its position i, which the edit and
        // remove buttons use as the index into getPickaxeRules().
        ruleList.clearEntriesPublic();
        List<EnchantmentRule> rules = editConfig.getPickaxeRules();
        for (int i = 0; i < rules.size(); i++) {
            EnchantmentRule rule = rules.get(i);
            String enchantInfo = formatEnchantInfo(rule);
            ruleList.addEntryPublic(new RuleListWidget.RuleEntry(
                    rule.getName(), enchantInfo, rule.getBlockIds().size(), rule.getToolType(), rule.isConsiderHaste(),
                    ruleList, i));
        }
    }

    /**
     * Formats enchantment info, including haste suffix if applicable.
     */
    private String formatEnchantInfo(EnchantmentRule rule) {
        // An Efficiency 3 rule with haste reads as the efficiency text, a space, 3, then a space,
        // a plus sign and the haste text; Silk Touch never shows a level.
        String haste = rule.isConsiderHaste()
                ? " +" + class_2561.method_43471("autoswitch.haste_tag").getString()
                : "";
        // The switch expression has no default, so it must name every EnchantmentType constant; a
        // new constant stops this from compiling until a case is added for it.
        return switch (rule.getEnchantmentType()) {
            case EFFICIENCY -> class_2561.method_43471("autoswitch.efficiency").getString() + " " + rule.getLevel() + haste;
            case SILK_TOUCH -> class_2561.method_43471("autoswitch.silk_touch").getString() + haste;
            case FORTUNE -> class_2561.method_43471("autoswitch.fortune").getString() + " " + rule.getLevel() + haste;
        };
    }

    private void openEditRuleScreen(int index) {
        // Sliders are written into editConfig before leaving, because that object is handed to the
        // next screen.
        applySliderValues();
        EnchantmentRule rule;
        // A negative index starts a new rule: EFFICIENCY level 1, an empty block list, an empty
        // name, ToolType.ANY and no haste. Otherwise, EditRuleScreen receives copy() of the stored
        // rule together with its index.
        if (index < 0) {
            rule = new EnchantmentRule(EnchantmentType.EFFICIENCY, 1, new ArrayList<>(), "", ToolType.ANY, false);
        } else {
            rule = editConfig.getPickaxeRules().get(index).copy();
        }
        class_310.method_1551().method_1507(new EditRuleScreen(this, editConfig, rule, index));
    }

    /**
     * Opens Base64Screen in export or import mode.
     */
    private void openBase64Screen(boolean isExport) {
        applySliderValues();
        if (isExport) {
            // The working copy is exported as it stands; the live config is left as it is.
            String base64 = ConfigManager.exportBase64(editConfig);
            class_310.method_1551().method_1507(new Base64Screen(this, base64, true));
        } else {
            // Import opens with empty text; a base64 string is produced only for export.
            class_310.method_1551().method_1507(new Base64Screen(this, "", false));
        }
    }

    private void openFileSelectorScreen() {
        applySliderValues();
        // FileSelectorScreen receives the working config object itself, with the slider values
        // already applied.
        class_310.method_1551().method_1507(new FileSelectorScreen(this, editConfig));
    }

    /**
     * Needs method_25426 to have run first, since both sliders are used without a null check.
     */
    private void applySliderValues() {
        editConfig.setSwitchDelayTicks(sliderSwitchDelay.getIntValue());
        editConfig.setReturnDelayTicks(sliderReturnDelay.getIntValue());
    }

    private void saveAndClose() {
        applySliderValues();
        // The working config is handed to ConfigManager before saving, and the snapshot is renewed
        // so that a later close check on this screen finds no changes.
        ConfigManager.setConfig(editConfig);
        ConfigManager.saveCurrentConfig();
        originalConfig = editConfig.copy(); // Update snapshot
        setStatus(class_2561.method_43471("autoswitch.saved").getString(), COLOR_SUCCESS);
        forceClose();
    }

    private void setStatus(String message, int color) {
        statusMessage = message;
        statusColor = color;
        statusTime = System.currentTimeMillis();
    }

    /**
     * Adopts the given object as the working config without copying it and pushes its values into
     * every widget, so it needs the widgets from method_25426; originalConfig is left alone, so
     * the adopted values count as unsaved until saved.
     */
    public void updateConfig(ModConfig config) {
        this.editConfig = config;
        btnEnabled.method_25355(class_2561.method_43471(editConfig.isEnabled() ? "autoswitch.mod_on" : "autoswitch.mod_off"));
        btnReturnTool.method_25355(class_2561.method_43471(editConfig.isReturnPreviousTool() ? "autoswitch.return_tool_on" : "autoswitch.return_tool_off"));
        btnRandomizeNonPickaxe.method_25355(class_2561.method_43471(editConfig.isRandomizeNonPickaxe() ? "autoswitch.random_nonpick_on" : "autoswitch.random_nonpick_off"));
        sliderSwitchDelay.setValue(editConfig.getSwitchDelayTicks());
        sliderReturnDelay.setValue(editConfig.getReturnDelayTicks());
        refreshRuleList();
    }

    /**
     * Returns 0 before the first layout pass.
     */
    public float getGuiScale() { return s; }

    // Escape dismisses the unsaved changes dialog first instead of closing the screen
    @Override
    public boolean method_25422() {
        if (showingUnsavedDialog) {
            showingUnsavedDialog = false;
            // Here only the dialog is hidden; editConfig and the screen stay as they were.
            return false;
        }
        return true;
    }
}
