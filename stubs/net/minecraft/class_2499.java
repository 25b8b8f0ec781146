// Stand-in for Minecraft's NbtList: a list of elements.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    @Override
    public class_2520 get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, class_2520 element) {
        items.add(index, element);
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        return items.set(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return items.remove(index);
    }

    public String method_68577(int index, String fallback) {
        return index >= 0 && index < size() && get(index) instanceof class_2519 s ? s.value() : fallback;
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        items.forEach(e -> copy.add(e.method_10707()));
        return copy;
    }
}
