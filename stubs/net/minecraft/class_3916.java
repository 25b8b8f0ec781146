// Stand-in for Minecraft's LecternScreenHandler on the client: the book in the lectern (as last synced
// from the server, see setBook) and property 0, the page.
package net.minecraft;

public class class_3916 {
    public final int field_7763;
    private class_1799 book;
    private int page;

    public class_3916(int syncId, class_1799 book, int page) {
        this.field_7763 = syncId;
        this.book = book;
        this.page = page;
    }

    public class_1799 method_17418() {
        return book;
    }

    public void setBook(class_1799 book) {
        this.book = book;
    }

    public int method_17419() {
        return page;
    }

    public void method_7606(int id, int value) {
        if (id == 0) page = value;
    }
}
