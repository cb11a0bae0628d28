package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/**
 * Stand-in for Minecraft's FriendlyByteBuf: writes and reads numbers, UUIDs, VarInt-prefixed UTF-8
 * strings and NBT on a netty ByteBuf. It wraps the buffer instead of extending ByteBuf.
 */
public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    public byte readByte() {
        return source.readByte();
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeDouble(double value) {
        source.writeDouble(value);
        return this;
    }

    public double readDouble() {
        return source.readDouble();
    }

    public FriendlyByteBuf m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte read;
        do {
            read = source.readByte();
            value |= (read & 127) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((read & 128) != 0);
        return value;
    }

    public FriendlyByteBuf m_130070_(String string) {
        return m_130072_(string, MAX_STRING_LENGTH);
    }

    public FriendlyByteBuf m_130072_(String string, int maxLength) {
        // Only the character count is checked; the game throws netty's EncoderException and also
        // caps the encoded bytes at three per character.
        if (string.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        return m_130136_(MAX_STRING_LENGTH);
    }

    public String m_130136_(int maxLength) {
        int length = m_130242_();
        // Overlong input throws IllegalStateException and a negative length is not checked; the
        // game throws netty's DecoderException for both.
        if (length > maxLength * 3) throw new IllegalStateException("String too long: " + length + " bytes");
        String string = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (string.length() > maxLength) throw new IllegalStateException("String too long: " + string.length());
        return string;
    }

    /**
     * A null tag is written as the end tag alone; any other as a named compound with an empty name.
     */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        try (DataOutputStream out = new DataOutputStream(new ByteBufOutputStream(source))) {
            if (tag == null) {
                out.writeByte(0);
            } else {
                out.writeByte(10);
                out.writeUTF("");
                tag.write(out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag m_130260_() {
        try {
            DataInputStream in = new DataInputStream(new ByteBufInputStream(source));
            // Any nonzero type byte is read as a compound, with no size limit; the game rejects
            // other root types and caps the bytes read.
            if (in.readByte() == 0) return null;
            in.readUTF();
            return CompoundTag.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
