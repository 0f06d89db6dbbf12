package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's GameOptions: the attack key (left mouse button) and every key binding.
 */
public class class_315 {

    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0,
            class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "gameplay")));
    /**
     * Every key binding the game knows, mods' ones included (host side).
     */
    public final List<class_304> allKeys = new ArrayList<>(List.of(field_1886));
}
