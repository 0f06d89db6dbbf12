/*
 * Gives Mod Menu a factory that builds ModConfigScreen with the screen it was opened from as its
 * parent.
 */
package com.quavatro.integration;

import com.quavatro.gui.ModConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new ModConfigScreen(parent);
    }
}
