package net.minecraft;

/**
 * Stand-in for Minecraft's KeyBinding: each press is queued until wasPressed takes it, and the key
 * reports whether it is held.
 */
public class class_304 {

    private final String translationKey;
    final class_3675.class_307 type;
    final int code;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.type = type;
        // The category argument is dropped here; the game keeps it.
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1434() {
        return pressed;
    }

    public String method_1431() {
        return translationKey;
    }

    public int getCode() {
        return code;
    }

    void setPressed(boolean down) {
        if (down) timesPressed++;
        pressed = down;
    }

    /**
     * Stand-in for Minecraft's KeyBinding.Category: an id whose translation key is
     * key.category.namespace.path.
     */
    public record class_11900(class_2960 id) {

        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
