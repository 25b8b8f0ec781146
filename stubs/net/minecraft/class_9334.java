// Stand-in for Minecraft's DataComponentTypes: the components that books carry.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    public static final class_9331<class_9302> field_49606 = new class_9331<>("minecraft:written_book_content");
    public static final class_9331<class_9301> field_49653 = new class_9331<>("minecraft:writable_book_content");
    public static final class_9331<class_2561> field_49631 = new class_9331<>("minecraft:custom_name");
}
