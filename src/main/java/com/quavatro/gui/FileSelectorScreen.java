/*
 * Lets the player manage saved config profiles by loading, creating, deleting, renaming and saving
 * them through ConfigManager, while holding a working config handed in by the parent screen.
 * method_25426 builds the layout once, stacking the profile list, a name field, two button rows
 * and a close button downward from a fixed top offset, with every size passed through GuiHelper.S
 * and guiScale. Each button callback calls ConfigManager and then refreshConfigList to rebuild the
 * entries. It also calls setStatus, which stamps a message that method_25394 draws for three
 * seconds. method_25420 paints the overlay, panel and header text behind everything, and
 * method_25419 hands control back to the parent.
 */
package com.quavatro.gui;

import com.quavatro.config.ConfigManager;
import com.quavatro.config.ModConfig;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

/**
 * Profile manager screen.
 */
public class FileSelectorScreen extends class_437 {

    // Colors
    private static final int COLOR_PANEL   = 0xFF2C2C2C;
    private static final int COLOR_BORDER  = 0xFF555555;
    private static final int COLOR_TEXT    = 0xFFD0D0D0;
    private static final int COLOR_TEXT_DIM = 0xFF888888;
    private static final int COLOR_TEXT_BRIGHT = 0xFFFFFFFF;
    /**
     * Success and error colours are passed to setStatus to tint the status line.
     */
    private static final int COLOR_SUCCESS = 0xFF6ABF69;
    private static final int COLOR_ERROR   = 0xFFE05555;

    /**
     * Closing returns to this screen, and Load pushes the loaded config into it when it is a
     * ModConfigScreen.
     */
    private final class_437 parent;
    /**
     * Not final because Load replaces it with a copy of the loaded profile. New saves a copy of
     * it, while Save Current hands this very object to ConfigManager.
     */
    private ModConfig editConfig;
    /**
     * Set in method_25426 from the screen height, so the drawing methods depend on that call
     * having run first.
     */
    private float guiScale;

    private ConfigListWidget configList;
    private class_342 newNameField;
    private CustomButtonWidget btnLoad, btnNew, btnDelete, btnRename, btnSaveCurrent, btnClose;

    /**
     * An empty message draws nothing; statusTime holds the wall-clock milliseconds of the last
     * setStatus call.
     */
    private String statusMessage = "";
    private int statusColor = COLOR_TEXT;
    private long statusTime = 0;

    /**
     * Set during layout and reused by method_25420 so the panel frame lines up with the widgets.
     */
    private int panelX, panelWidth;

    public FileSelectorScreen(class_437 parent, ModConfig editConfig) {
        super(class_2561.method_43471("autoswitch.file_selector"));
        this.parent = parent;
        this.editConfig = editConfig;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        guiScale = GuiHelper.computeGuiScale(this.field_22790);

        panelWidth = GuiHelper.S((int)(this.field_22789 * 0.55 / guiScale), guiScale);
        panelWidth = Math.max(GuiHelper.S(180, guiScale), Math.min(this.field_22789 - GuiHelper.S(20, guiScale), panelWidth));
        // Centres the panel; integer division can leave one pixel of asymmetry.
        panelX = (this.field_22789 - panelWidth) / 2;

        int btnH = GuiHelper.S(20, guiScale);
        int fieldH = GuiHelper.S(18, guiScale);
        int gapMedium = GuiHelper.S(24, guiScale);
        int gapLarge = GuiHelper.S(28, guiScale);
        int entryH = GuiHelper.S(20, guiScale);

        // Calculate positions first
        int y = GuiHelper.S(40, guiScale);
        int minListBottom = y + GuiHelper.S(50, guiScale); // Minimum list height
        int maxListBottom = this.field_22790 - GuiHelper.S(190, guiScale); // Leave room for the controls below
        // The list normally ends S(190) above the bottom to leave room for the controls. On short
        // screens Math.max keeps it at least S(50) tall, and the controls below may then run past
        // the screen edge.
        int listBottom = Math.max(minListBottom, maxListBottom);
        int listHeight = listBottom - y;
        
        // Config list
        configList = new ConfigListWidget(this.field_22787, panelWidth, listHeight, y, y + listHeight, entryH, guiScale);
        configList.method_48229(panelX, y);
        // Must come after configList is assigned, because refreshConfigList fills that field;
        // entries are therefore present before the first frame.
        refreshConfigList();
        this.method_37063(configList);
        y += listHeight + GuiHelper.S(8, guiScale);

        // New name field
        newNameField = new class_342(this.field_22793, panelX, y, panelWidth, fieldH, class_2561.method_43470("Config name"));
        // Caps typed names at 64 characters.
        newNameField.method_1880(64);
        newNameField.method_47404(class_2561.method_43471("autoswitch.new_config_name"));
        this.method_37063(newNameField);
        y += gapMedium + GuiHelper.S(2, guiScale);

        // Button row 1: Load, New, Delete
        int thirdW = (panelWidth - GuiHelper.S(12, guiScale)) / 3;
        btnLoad = new CustomButtonWidget(panelX, y, thirdW, btnH, class_2561.method_43471("autoswitch.load"), b -> {
            // With nothing selected the click does nothing and shows no status.
            String name = configList.getSelectedConfig();
            if (name != null) {
                if (ConfigManager.loadConfig(name)) {
                    // The loaded profile becomes the working config here and in the settings
                    // screen below, so OK there saves it rather than the settings shown before.
                    editConfig = ConfigManager.getConfig().copy();
                    if (parent instanceof ModConfigScreen settings) {
                        settings.updateConfig(editConfig);
                    }
                    setStatus(class_2561.method_43469("autoswitch.loaded", name).getString(), COLOR_SUCCESS);
                    // Rebuilding moves the current-profile marker to the newly loaded name.
                    refreshConfigList();
                } else {
                    setStatus(class_2561.method_43471("autoswitch.failed_load").getString(), COLOR_ERROR);
                }
            }
        });
        this.method_37063(btnLoad);

        btnNew = new CustomButtonWidget(panelX + thirdW + GuiHelper.S(6, guiScale), y, thirdW, btnH, class_2561.method_43471("autoswitch.new"), b -> {
            String name = newNameField.method_1882().trim();
            if (name.isEmpty()) {
                setStatus(class_2561.method_43471("autoswitch.enter_name").getString(), COLOR_ERROR);
                return;
            }
            // The check runs after trim and is case-sensitive, so only the exact name "default" is
            // refused.
            if (name.equals("default")) {
                setStatus(class_2561.method_43471("autoswitch.cannot_overwrite_default").getString(), COLOR_ERROR);
                return;
            }
            // The copy becomes the manager's active config before saving, so editConfig stays a
            // separate object from what was written.
            ConfigManager.setConfig(editConfig.copy());
            ConfigManager.saveConfig(name);
            refreshConfigList();
            setStatus(class_2561.method_43469("autoswitch.created", name).getString(), COLOR_SUCCESS);
        });
        this.method_37063(btnNew);

        btnDelete = new CustomButtonWidget(panelX + (thirdW + GuiHelper.S(6, guiScale)) * 2, y, thirdW, btnH, class_2561.method_43471("autoswitch.delete"), b -> {
            String name = configList.getSelectedConfig();
            if (name != null) {
                if (ConfigManager.deleteConfig(name)) {
                    refreshConfigList();
                    setStatus(class_2561.method_43469("autoswitch.deleted", name).getString(), COLOR_SUCCESS);
                } else {
                    // Every false result from deleteConfig is reported with the
                    // cannot-delete-default message, whatever the cause.
                    setStatus(class_2561.method_43471("autoswitch.cannot_delete_default").getString(), COLOR_ERROR);
                }
            }
        });
        this.method_37063(btnDelete);
        y += gapMedium + GuiHelper.S(2, guiScale);

        // Button row 2: Save Current, Rename
        int halfW = (panelWidth - GuiHelper.S(6, guiScale)) / 2;
        btnSaveCurrent = new CustomButtonWidget(panelX, y, halfW, btnH, class_2561.method_43471("autoswitch.save_current"), b -> {
            // The same editConfig object is handed over, not a copy, so later edits to editConfig
            // also change the manager's config.
            ConfigManager.setConfig(editConfig);
            ConfigManager.saveCurrentConfig();
            refreshConfigList();
            setStatus(class_2561.method_43471("autoswitch.saved").getString(), COLOR_SUCCESS);
        });
        this.method_37063(btnSaveCurrent);

        btnRename = new CustomButtonWidget(panelX + halfW + GuiHelper.S(6, guiScale), y, halfW, btnH, class_2561.method_43471("autoswitch.rename"), b -> {
            String oldName = configList.getSelectedConfig();
            String newName = newNameField.method_1882().trim();
            // Both a selection and a non-blank new name are required; otherwise the click is
            // silently ignored.
            if (oldName != null && !newName.isEmpty()) {
                if (ConfigManager.renameConfig(oldName, newName)) {
                    refreshConfigList();
                    setStatus(class_2561.method_43471("autoswitch.renamed").getString(), COLOR_SUCCESS);
                } else {
                    // A failed rename reuses the failed_load message text.
                    setStatus(class_2561.method_43471("autoswitch.failed_load").getString(), COLOR_ERROR);
                }
            }
        });
        this.method_37063(btnRename);
        y += gapLarge;

        // Close button
        int closeW = GuiHelper.S(100, guiScale);
        int closeBtnH = GuiHelper.S(22, guiScale);
        // The button is centred on the panel rather than the screen, and the two coincide because
        // the panel is centred.
        btnClose = new CustomButtonWidget(panelX + panelWidth / 2 - closeW / 2, y, closeW, closeBtnH, class_2561.method_43471("autoswitch.close"), b -> method_25419());
        this.method_37063(btnClose);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);

        // Translucent overlay
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xDD000000);

        // Main panel
        int pad = GuiHelper.S(6, guiScale);
        // The panel spans the full height, inset by pad at top and bottom, and extends pad beyond
        // the widget column on each side.
        context.method_25294(panelX - pad, pad, panelX + panelWidth + pad, this.field_22790 - pad, COLOR_PANEL);
        GuiHelper.drawBorder(context, panelX - pad, pad, panelWidth + pad * 2, this.field_22790 - pad * 2, COLOR_BORDER);

        // Title
        context.method_25300(this.field_22793, class_2561.method_43471("autoswitch.config_profiles").getString(), this.field_22789 / 2, GuiHelper.S(12, guiScale), COLOR_TEXT_BRIGHT);

        // Active config indicator
        context.method_25300(this.field_22793, class_2561.method_43469("autoswitch.active_profile", ConfigManager.getConfig().getProfileName()).getString(),
                this.field_22789 / 2, GuiHelper.S(26, guiScale), COLOR_TEXT_DIM);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // Status message, shown for 3 seconds
        if (!statusMessage.isEmpty() && System.currentTimeMillis() - statusTime < 3000) {
            context.method_25300(this.field_22793, statusMessage, this.field_22789 / 2, this.field_22790 - GuiHelper.S(18, guiScale), statusColor);
        }
    }

    private void refreshConfigList() {
        // Entries are rebuilt from scratch each time, so the list always mirrors
        // ConfigManager.listConfigProfiles, including profiles deleted or renamed elsewhere.
        configList.clearEntriesPublic();
        List<String> profiles = ConfigManager.listConfigProfiles();
        String currentProfile = ConfigManager.getConfig().getProfileName();

        for (String profile : profiles) {
            // Exact string equality decides the highlighted entry; a name differing only in case
            // is not marked.
            boolean isCurrent = profile.equals(currentProfile);
            configList.addEntryPublic(new ConfigListWidget.ConfigEntry(profile, isCurrent, configList));
        }
    }

    private void setStatus(String message, int color) {
        this.statusMessage = message;
        this.statusColor = color;
        // Restarts the three-second display window used in method_25394.
        this.statusTime = System.currentTimeMillis();
    }

    @Override
    public void method_25419() {
        // Switches straight to the stored parent screen instead of the superclass close behaviour.
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
