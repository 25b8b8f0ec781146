// Stand-in for Minecraft's EditBox: the text of a multi-line editor, its cursor and selection. Each
// change is told to the change listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_7530 {
    private String text = "";
    private int cursor;
    private int field_39517;
    private int maxLength = Integer.MAX_VALUE;
    private Consumer<String> changeListener = text -> { };

    public void method_44415(Consumer<String> changeListener) {
        this.changeListener = changeListener;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = field_39517 = this.text.length();
        changeListener.accept(this.text);
    }

    // The player's selection: from the anchor to the cursor.
    public void select(int anchor, int cursor) {
        field_39517 = anchor;
        this.cursor = cursor;
    }

    /**
     * The text goes in as given; Minecraft first strips characters not allowed in chat, keeping
     * line breaks.
     */
    public void method_44420(String replacement) {
        if (replacement.isEmpty() && !method_44435()) return;
        int start = Math.min(cursor, field_39517);
        int end = Math.max(cursor, field_39517);
        int room = maxLength - (text.length() - (end - start));
        String inserted = replacement.length() > room ? replacement.substring(0, Math.max(0, room)) : replacement;
        text = text.substring(0, start) + inserted + text.substring(end);
        cursor = field_39517 = start + inserted.length();
        changeListener.accept(text);
    }

    public int method_44424() {
        return cursor;
    }

    public boolean method_44435() {
        return cursor != field_39517;
    }

    public String method_44436() {
        return text.substring(Math.min(cursor, field_39517), Math.max(cursor, field_39517));
    }
}
