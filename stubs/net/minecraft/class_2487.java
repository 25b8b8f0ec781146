// Stand-in for Minecraft's NbtCompound: named elements.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public void method_10582(String key, String value) {
        entries.put(key, class_2519.method_23256(value));
    }

    public String method_68564(String key, String fallback) {
        return entries.get(key) instanceof class_2519 s ? s.value() : fallback;
    }

    public class_2499 method_68569(String key) {
        return entries.get(key) instanceof class_2499 list ? list : new class_2499();
    }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((key, element) -> copy.entries.put(key, element.method_10707()));
        return copy;
    }
}
