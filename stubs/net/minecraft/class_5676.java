// Stand-in for Minecraft's CyclingButtonWidget: a click moves to the next value and calls back.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class class_5676<T> extends class_339 {
    private final List<T> values;
    private final Function<T, class_2561> valueToText;
    private final class_2561 key;
    private final boolean omitKeyText;
    private final UpdateCallback<T> callback;
    private int index;

    private class_5676(int x, int y, int width, int height, class_2561 key, Builder<T> builder, UpdateCallback<T> callback) {
        super(x, y, width, height, key);
        this.values = builder.values;
        this.valueToText = builder.valueToText;
        this.key = key;
        this.omitKeyText = builder.omitKeyText;
        this.callback = callback;
        this.index = Math.max(0, values.indexOf(builder.initial));
        message = text();
    }

    public static <T> Builder<T> method_32606(Function<T, class_2561> valueToText, T initial) {
        return new Builder<>(valueToText, initial);
    }

    private class_2561 text() {
        class_2561 value = valueToText.apply(values.get(index));
        return omitKeyText ? value : class_2561.method_43470(key.getString() + ": " + value.getString());
    }

    @Override
    public void method_25348(class_11909 click, boolean doubled) {
        // Each click moves forward one value, wrapping to the first; Minecraft goes back one when
        // Shift is held.
        index = (index + 1) % values.size();
        message = text();
        callback.onValueChange(this, values.get(index));
    }

    @FunctionalInterface
    public interface UpdateCallback<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, class_2561> valueToText;
        private final T initial;
        private List<T> values = new ArrayList<>();
        private boolean omitKeyText;

        private Builder(Function<T, class_2561> valueToText, T initial) {
            this.valueToText = valueToText;
            this.initial = initial;
        }

        public Builder<T> method_32620(Collection<T> values) {
            this.values = List.copyOf(values);
            return this;
        }

        public Builder<T> method_32616() {
            omitKeyText = true;
            return this;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 key, UpdateCallback<T> callback) {
            return new class_5676<>(x, y, width, height, key, this, callback);
        }
    }
}
