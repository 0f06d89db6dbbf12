package net.minecraft;

/**
 * Stand-in for Minecraft's BlockHitResult: a targeted block and the side looked at.
 */
public class class_3965 extends class_239 {

    private final class_2338 pos;
    final class_2350 side;

    public class_3965(class_2338 pos, class_2350 side) {
        this.pos = pos;
        this.side = side;
    }

    @Override
    public class_240 method_17783() {
        // Always BLOCK here; the game's missed result reports MISS.
        return class_240.field_1332;
    }

    public class_2338 method_17777() {
        return pos;
    }
}
