// Stand-in for Minecraft's RawFilteredPair: here only the raw value (no chat filter runs).
package net.minecraft;

public record class_9262<T>(T comp_2369) {
    public static <T> class_9262<T> method_57137(T raw) {
        return new class_9262<>(raw);
    }
}
