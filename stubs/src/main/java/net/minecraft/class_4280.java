package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's AlwaysSelectedEntryListWidget: a widget holding rows of entries.
 */
public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_339 {

    private final List<E> entries = new ArrayList<>();
    private final int itemHeight;
    private E focused;

    public class_4280(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43470(""));
        this.itemHeight = itemHeight;
    }

    protected void method_25339() {
        entries.clear();
        focused = null;
    }

    protected int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    /**
     * Clicks never select an entry in this stub, so this stays null until set elsewhere, unlike
     * Minecraft's list.
     */
    public E method_25336() {
        return focused;
    }

    public class_364 method_25399() {
        return method_25336();
    }

    public int method_25322() {
        return 220;
    }

    protected int method_65507() {
        return method_46426() + field_22758 - 6;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        method_25311(context, mouseX, mouseY, delta);
    }

    /**
     * Rows are laid out from the widget's top with no scrolling or clipping, unlike Minecraft's
     * list.
     */
    protected void method_25311(class_332 context, int mouseX, int mouseY, float delta) {
        for (int i = 0; i < entries.size(); i++) {
            int y = method_46427() + i * itemHeight;
            entries.get(i).method_25343(context, i, y, mouseY >= y && mouseY < y + itemHeight, delta);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }

    /**
     * Stand-in for an entry of the list: draws itself at a row and can be narrated.
     */
    public abstract static class class_4281<E extends class_4281<E>> implements class_364 {

        public abstract void method_25343(class_332 context, int index, int y, boolean hovered, float tickDelta);

        public abstract class_2561 method_37006();
    }
}
