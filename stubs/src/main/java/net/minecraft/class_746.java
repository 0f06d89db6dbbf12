package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's ClientPlayerEntity: inventory, status effects and messages.
 */
public class class_746 {

    private final class_1661 inventory = new class_1661();
    public final class_1703 field_7498 = new class_1703(0);
    private final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();
    /**
     * The text last shown in the action bar (host side).
     */
    public class_2561 actionBar;

    public class_1661 method_31548() {
        return inventory;
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    /**
     * Gives the player a status effect (host side).
     */
    public void addEffect(class_1293 effect) {
        effects.put(effect.effect, effect);
    }

    /**
     * Shows a message in the action bar when overlay is set, else in the chat (printed here).
     */
    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) {
            actionBar = message;
        } else {
            System.out.println("[CHAT] " + message.getString());
        }
    }
}
