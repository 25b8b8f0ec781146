// Stand-in for Minecraft's PlayerEntity: a name, an inventory whose selected slot is the main hand and
// slot 40 the off hand, whether it may modify blocks, and whether its handled screen was closed.
package net.minecraft;

public class class_1657 {
    private final String name;
    private final class_1661 inventory = new class_1661();
    public boolean allowModifyWorld = true;
    public boolean handledScreenClosed;

    public class_1657(String name) {
        this.name = name;
    }

    private int slot(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_67532() : 40;
    }

    public class_1799 method_5998(class_1268 hand) {
        return inventory.method_5438(slot(hand));
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        inventory.method_5447(slot(hand), stack);
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public boolean method_7294() {
        return allowModifyWorld;
    }

    public void method_7346() {
        handledScreenClosed = true;
    }
}
