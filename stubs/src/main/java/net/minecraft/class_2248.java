package net.minecraft;

/**
 * Stand-in for Minecraft's Block: its hardness and the tool kind that mines it ("pickaxe",
 * "shovel", "axe", "hoe", "sword", or "" for none).
 */
public class class_2248 {

    private final float hardness;
    final String toolKind;
    class_6880<class_2248> entry;
    class_1792 item;
    private final class_2680 defaultState = new class_2680(this);

    class_2248(float hardness, String toolKind) {
        this.hardness = hardness;
        this.toolKind = toolKind;
    }

    public float method_36555() {
        return hardness;
    }

    public class_6880<class_2248> method_40142() {
        return entry;
    }

    /**
     * Null while unset here; the game gives air for a block without an item.
     */
    public class_1792 method_8389() {
        return item;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        return entry.method_40230().get().method_29177().toString();
    }
}
