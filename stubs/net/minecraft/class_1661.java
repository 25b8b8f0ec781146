// Stand-in for Minecraft's PlayerInventory: 36 main slots, armour left out, the off hand at slot 40.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] slots = new class_1799[41];
    private int selectedSlot;

    public class_1661() {
        Arrays.fill(slots, class_1799.field_8037);
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    public int method_67532() {
        return selectedSlot;
    }

    public void setSelectedSlot(int slot) {
        selectedSlot = slot;
    }

    /**
     * Takes only an empty main slot; Minecraft first merges into matching stacks.
     */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < 36; i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }
}
