package net.minecraft;

/**
 * Stand-in for Minecraft's Item: a tool has a kind and a speed on the blocks of that kind; shears
 * are fast on cobweb, leaves and wool; everything else mines at 1.
 */
public class class_1792 {

    private final String toolKind;
    private final float speed;
    class_6880<class_1792> entry;

    class_1792(String toolKind, float speed) {
        this.toolKind = toolKind;
        this.speed = speed;
    }

    float speedOn(class_2248 block) {
        if (toolKind.equals("shears")) {
            String id = block.toString();
            return id.endsWith("cobweb") || id.endsWith("leaves") ? 15f : id.endsWith("wool") ? 5f : 1f;
        }
        return !toolKind.isEmpty() && toolKind.equals(block.toolKind) ? speed : 1f;
    }

    @Override
    public String toString() {
        return entry.method_40230().get().method_29177().toString();
    }
}
