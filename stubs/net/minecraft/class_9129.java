// Stand-in for Minecraft's RegistryByteBuf over netty's ByteBuf: ints, booleans, and strings written
// as a VarInt byte length and UTF-8 bytes.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class class_9129 {
    private final ByteBuf buf;

    public class_9129(ByteBuf buf) {
        this.buf = buf;
    }

    public class_9129 method_53002(int value) {
        buf.writeInt(value);
        return this;
    }

    public class_9129 method_52964(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    /**
     * No length limit is checked on writing; Minecraft refuses a string over 32767 characters.
     */
    public class_9129 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            buf.writeByte((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        buf.writeByte(length);
        buf.writeBytes(bytes);
        return this;
    }

    public String method_10800(int maxLength) {
        int length = 0;
        // The length has no five-byte limit here, unlike Minecraft's VarInt reader, which throws
        // past five bytes.
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
        }
        if (length > maxLength * 3 || length > buf.readableBytes()) {
            throw new IllegalArgumentException("String of " + length + " bytes is longer than allowed");
        }
        String value = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String of " + value.length() + " characters is longer than " + maxLength);
        }
        return value;
    }

    public int readInt() {
        return buf.readInt();
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public int readableBytes() {
        return buf.readableBytes();
    }
}
