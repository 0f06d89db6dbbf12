/*
 * Shows a modal panel for moving the mod's configuration as a Base64 string, in one of two modes
 * fixed at construction. Export fills a read-only text field and copies it to the clipboard, while
 * import reads pasted or typed text and passes it to ConfigManager.importBase64. Init computes the
 * layout once into panelX and panelWidth, and the background pass reuses them to draw the panel
 * behind the widgets. Button handlers report results through setStatus, and render shows that
 * message for three seconds. Closing returns to the parent screen, and a successful import gives a
 * ModConfigScreen parent a copy of the new config.
 */
package com.quavatro.gui;

import com.quavatro.config.ConfigManager;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

public class Base64Screen extends class_437 {

    private static final int COLOR_PANEL = 0xFF2C2C2C;
    private static final int COLOR_BORDER = 0xFF555555;
    private static final int COLOR_TEXT = 0xFFD0D0D0;
    private static final int COLOR_TEXT_DIM = 0xFF888888;
    private static final int COLOR_TEXT_BRIGHT = 0xFFFFFFFF;
    private static final int COLOR_SUCCESS = 0xFF6ABF69;
    private static final int COLOR_ERROR = 0xFFE05555;

    private final class_437 parent;
    private final String base64String;
    private final boolean isExport;
    private float guiScale;

    private class_342 base64Field;
    private CustomButtonWidget btnAction;
    private CustomButtonWidget btnPaste;
    private CustomButtonWidget btnClose;

    private String statusMessage = "";
    private int statusColor = COLOR_TEXT;
    /**
     * Holds the time in milliseconds of the last setStatus call; render compares against it so
     * each message disappears 3000 ms later, and a new status restarts that window.
     */
    private long statusTime = 0;

    /**
     * Set in init and read by the background pass, so the panel frame lines up with the widgets
     * placed in init.
     */
    private int panelX, panelWidth;

    /**
     * In export mode the field is filled with base64String during init.
     */
    public Base64Screen(class_437 parent, String base64String, boolean isExport) {
        super(class_2561.method_43471("autoswitch.base64_title"));
        this.parent = parent;
        this.base64String = base64String;
        this.isExport = isExport;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        guiScale = GuiHelper.computeGuiScale(this.field_22790);

        // Width starts at 60% of the screen divided by guiScale before GuiHelper.S is applied,
        // then is clamped; Math.max runs last, so the S(200) floor wins over the width - S(20)
        // ceiling on screens too narrow for both.
        panelWidth = GuiHelper.S((int)(this.field_22789 * 0.6 / guiScale), guiScale);
        panelWidth = Math.max(GuiHelper.S(200, guiScale), Math.min(this.field_22789 - GuiHelper.S(20, guiScale), panelWidth));
        // Centers the panel horizontally; the background pass widens it by S(6) on each side.
        panelX = (this.field_22789 - panelWidth) / 2;

        int btnH = GuiHelper.S(20, guiScale);
        int actionBtnH = GuiHelper.S(22, guiScale);
        int gapMedium = GuiHelper.S(24, guiScale);
        int gapLarge = GuiHelper.S(28, guiScale);
        // The field takes at most S(100) of height and shrinks on short screens, so the S(170)
        // kept back leaves room for the title area and the buttons stacked below it.
        int fieldH = Math.min(GuiHelper.S(100, guiScale), this.field_22790 - GuiHelper.S(170, guiScale));
        // y is a running cursor that each placed widget advances, so the paste button, present
        // only in import mode, pushes the action and close buttons down.
        int y = GuiHelper.S(50, guiScale);

        // Base64 text field
        base64Field = new class_342(
            this.field_22793, panelX, y, panelWidth, fieldH,
            class_2561.method_43471("autoswitch.base64_hint")
        );
        // Raises the character limit to 100000 so long exported or pasted strings fit in the
        // field.
        base64Field.method_1880(100000);

        if (isExport) {
            base64Field.method_1852(base64String);
            // The export text is set before the field is made read-only, so the user can select it
            // but not change what the copy button sends.
            base64Field.method_1888(false);
        }
        base64Field.method_47404(class_2561.method_43471("autoswitch.base64_hint"));
        this.method_37063(base64Field);

        y += fieldH + GuiHelper.S(8, guiScale);

        // Paste button (import only)
        if (!isExport) {
            btnPaste = new CustomButtonWidget(panelX, y, panelWidth, btnH, class_2561.method_43471("autoswitch.paste_clipboard"), btn -> {
                try {
                    // Reads the system clipboard and replaces the field's whole contents; if
                    // reading fails, an error status is shown and the field keeps its text.
                    String clipboard = class_310.method_1551().field_1774.method_1460();
                    base64Field.method_1852(clipboard);
                } catch (Exception e) {
                    setStatus(class_2561.method_43471("autoswitch.failed_clipboard").getString(), COLOR_ERROR);
                }
            });
            this.method_37063(btnPaste);
            y += gapMedium + GuiHelper.S(2, guiScale);
        }

        // Action button
        if (isExport) {
            btnAction = new CustomButtonWidget(panelX, y, panelWidth, actionBtnH, class_2561.method_43471("autoswitch.copy_clipboard"), btn -> {
                try {
                    // Copies the field's current text, which in export mode was set from
                    // base64String and cannot be edited.
                    class_310.method_1551().field_1774.method_1455(base64Field.method_1882());
                    setStatus(class_2561.method_43471("autoswitch.copied").getString(), COLOR_SUCCESS);
                } catch (Exception e) {
                    setStatus(class_2561.method_43471("autoswitch.failed_copy").getString(), COLOR_ERROR);
                }
            });
        } else {
            btnAction = new CustomButtonWidget(panelX, y, panelWidth, actionBtnH, class_2561.method_43471("autoswitch.import_config_btn"), btn -> {
                // Surrounding whitespace from a paste is trimmed, so a field holding only
                // whitespace counts as empty and is refused before any import is tried.
                String input = base64Field.method_1882().trim();
                if (input.isEmpty()) {
                    setStatus(class_2561.method_43471("autoswitch.paste_base64_first").getString(), COLOR_ERROR);
                    return;
                }
                // Only a true result refreshes the parent and shows success; false shows the
                // invalid-input status and leaves the text in place for correction.
                if (ConfigManager.importBase64(input)) {
                    // The settings screen below shows the imported settings, so OK there saves them.
                    if (parent instanceof ModConfigScreen settings) {
                        settings.updateConfig(ConfigManager.getConfig().copy());
                    }
                    setStatus(class_2561.method_43471("autoswitch.imported_success").getString(), COLOR_SUCCESS);
                } else {
                    setStatus(class_2561.method_43471("autoswitch.invalid_base64").getString(), COLOR_ERROR);
                }
            });
        }
        this.method_37063(btnAction);
        y += gapLarge + GuiHelper.S(2, guiScale);

        // Close button
        int closeW = GuiHelper.S(100, guiScale);
        // Centers the close button: its left edge is the panel's midpoint minus half of its S(100)
        // width.
        btnClose = new CustomButtonWidget(panelX + panelWidth / 2 - closeW / 2, y, closeW, actionBtnH, class_2561.method_43471("autoswitch.close"), btn -> {
            this.method_25419();
        });
        this.method_37063(btnClose);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);

        // Dims the whole screen with mostly opaque black before the panel is painted over it.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xDD000000);

        // Panel
        int pad = GuiHelper.S(6, guiScale);
        // The panel spans the full height except a pad margin at top and bottom, and reaches pad
        // beyond the widget column on both sides.
        context.method_25294(panelX - pad, pad, panelX + panelWidth + pad, this.field_22790 - pad, COLOR_PANEL);
        GuiHelper.drawBorder(context, panelX - pad, pad, panelWidth + pad * 2, this.field_22790 - pad * 2, COLOR_BORDER);

        // Title
        String title = isExport ? class_2561.method_43471("autoswitch.export_config").getString() : class_2561.method_43471("autoswitch.import_config").getString();
        context.method_25300(this.field_22793, title, this.field_22789 / 2, GuiHelper.S(12, guiScale), COLOR_TEXT_BRIGHT);

        // Description
        String hint = isExport ? class_2561.method_43471("autoswitch.export_hint").getString() : class_2561.method_43471("autoswitch.import_hint").getString();
        context.method_25300(this.field_22793, hint, this.field_22789 / 2, GuiHelper.S(30, guiScale), COLOR_TEXT_DIM);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // Nothing is drawn when no status was ever set or once 3000 ms have passed since
        // statusTime; the message sits S(18) above the bottom edge.
        if (!statusMessage.isEmpty() && System.currentTimeMillis() - statusTime < 3000) {
            context.method_25300(this.field_22793, statusMessage, this.field_22789 / 2, this.field_22790 - GuiHelper.S(18, guiScale), statusColor);
        }
    }

    private void setStatus(String message, int color) {
        this.statusMessage = message;
        this.statusColor = color;
        this.statusTime = System.currentTimeMillis();
    }

    @Override
    public void method_25419() {
        // Returns to the parent screen rather than to the game, so the close button and any other
        // close path both come back to the caller.
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }
}
