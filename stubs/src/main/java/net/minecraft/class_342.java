package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's TextFieldWidget: one line of text up to a maximum length, a listener
 * told of each change, a placeholder shown while empty, and typing that only an editable field
 * takes.
 */
public class class_342 extends class_339 {

    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    public String method_1882() {
        return text;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    /**
     * Types text at the end, as the keyboard does; a read-only field ignores it.
     */
    public void method_1867(String typed) {
        // This always appends at the end; the game inserts at the cursor, replacing any selection.
        if (editable) method_1852(text + typed);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        context.method_25294(x, y, x + field_22758, y + field_22759, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1, 0xFF000000);
        boolean empty = text.isEmpty() && placeholder != null;
        String shown = empty ? placeholder.getString() : text;
        while (textRenderer.method_1727(shown) > field_22758 - 8) {
            shown = shown.substring(0, shown.length() - 1);
        }
        context.method_25303(textRenderer, shown, x + 4, y + (field_22759 - 8) / 2, empty ? 0xFF707070 : 0xFFE0E0E0);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }
}
