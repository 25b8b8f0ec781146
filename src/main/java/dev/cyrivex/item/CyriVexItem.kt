/*
 * Reads and writes book pages, title and author on a stack. Custom values live as string keys in a
 * compound kept in the stack's field_49628 component. When those values are missing or blank, the
 * getters fall back to the vanilla WrittenBookContent and WritableBookContent components. Each
 * setter takes the compound from getOrCreateNbt, edits it and stores it back with saveNbt.
 */
package dev.cyrivex.item

import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_2519
import net.minecraft.class_2561
import net.minecraft.class_9262
import net.minecraft.class_9279
import net.minecraft.class_9301
import net.minecraft.class_9302
import net.minecraft.class_9334

object CyriVexItem {

    private const val KEY_PAGES = "pages"
    private const val KEY_TITLE = "title"
    private const val KEY_AUTHOR = "author"

    /**
     * True for the editable item and also for the signed item that signedCopy creates; only the
     * editable item passes isEditableStack.
     */
    fun isCyriVexStack(stack: class_1799): Boolean = stack.method_31574(class_1802.field_8674) || stack.method_31574(class_1802.field_8360)

    fun isEditableStack(stack: class_1799): Boolean = stack.method_31574(class_1802.field_8674)

    /**
     * Returns null when the stack has no field_49628 component, which the getters treat as having
     * no custom values.
     */
    private fun getNbt(stack: class_1799): class_2487? = stack.method_58694(class_9334.field_49628)?.method_57461()

    /**
     * Attaches an empty compound when none exists, so setters always have a non-null compound to
     * edit.
     */
    private fun getOrCreateNbt(stack: class_1799): class_2487 {
        val existing = stack.method_58694(class_9334.field_49628)?.method_57461()
        if (existing != null) {
            return existing
        }
        val nbt = class_2487()
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt))
        return nbt
    }

    private fun saveNbt(stack: class_1799, nbt: class_2487) {
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt))
    }

    fun getPages(stack: class_1799): List<String> {
        val nbt = getNbt(stack)
        // Missing or non-string entries read as "", so the list keeps its original size.
        val customPages = nbt?.method_68569(KEY_PAGES)?.let { list ->
            (0 until list.size).map { list.method_68577(it, "") }
        }
        // A list whose entries are all empty, such as ["", ""], counts as absent. The lookup then
        // falls through to WrittenBookContent, then to WritableBookContent.
        if (customPages != null && customPages.any { it.isNotEmpty() }) {
            return customPages
        }

        // Vanilla fallback: WrittenBookContent
        stack.method_58694(class_9334.field_49606)?.let { content ->
            return content.method_57525(false).map { it.string }
        }
        // Vanilla fallback: WritableBookContent
        stack.method_58694(class_9334.field_49653)?.let { content ->
            return content.method_57517(false).toList().toMutableList()
        }

        return emptyList()
    }

    fun setPages(stack: class_1799, pages: List<String>) {
        val nbt = getOrCreateNbt(stack)
        val list = class_2499()
        pages.forEach { list.add(class_2519.method_23256(it)) }
        nbt.method_10566(KEY_PAGES, list)
        saveNbt(stack, nbt)

        // Keep the vanilla WritableBookContent in sync
        if (stack.method_31574(class_1802.field_8674)) {
            // Only the editable item gets this mirror, so stacks from signedCopy keep only their
            // WrittenBookContent and custom list.
            stack.method_57379(class_9334.field_49653, class_9301(pages.map { class_9262.method_57137(it) }))
        }
    }

    fun getTitle(stack: class_1799): String {
        val nbt = getNbt(stack)
        val customTitle = nbt?.method_68564(KEY_TITLE, "")
        // A blank title such as "  " falls back to the written content title, then to "Better
        // Books".
        if (!customTitle.isNullOrBlank()) {
            return customTitle
        }

        return stack.method_58694(class_9334.field_49606)?.comp_2419()?.comp_2369() ?: "Better Books"
    }

    fun setTitle(stack: class_1799, title: String) {
        val nbt = getOrCreateNbt(stack)
        nbt.method_10582(KEY_TITLE, title)
        saveNbt(stack, nbt)
    }

    fun getAuthor(stack: class_1799): String {
        val nbt = getNbt(stack)
        val customAuthor = nbt?.method_68564(KEY_AUTHOR, "")
        if (!customAuthor.isNullOrBlank()) {
            return customAuthor
        }

        return stack.method_58694(class_9334.field_49606)?.comp_2420() ?: ""
    }

    fun setAuthor(stack: class_1799, author: String) {
        val nbt = getOrCreateNbt(stack)
        nbt.method_10582(KEY_AUTHOR, author)
        saveNbt(stack, nbt)
    }

    fun signedCopy(pages: List<String>, title: String, author: String): class_1799 {
        val stack = class_1799(class_1802.field_8360)
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(title))
        stack.method_57379(class_9334.field_49606, class_9302(
            class_9262.method_57137(title),
            author,
            0,
            pages.map { class_9262.method_57137(class_2561.method_43470(it)) },
            true
        ))
        
        // Writing the custom keys as well means the getters return these values before reading the
        // vanilla content. setPages skips the writable mirror here because this stack is not the
        // editable item.
        setPages(stack, pages)
        setTitle(stack, title)
        setAuthor(stack, author)
        return stack
    }
}
