package net.minecraft;

/**
 * Stand-in for Minecraft's EnchantmentHelper.
 */
public final class class_1890 {

    /**
     * The level of the enchantment on the stack, 0 when it has none.
     */
    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {
        return enchantment.method_40230().map(key -> stack.enchantments.getOrDefault(key.method_29177(), 0)).orElse(0);
    }
}
