package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Minecraft's CompoundTag: typed values by key, written and read in the NBT binary
 * layout (type id, name, payload; 0 ends a compound).
 */
public class CompoundTag {
    /**
     * Keeps insertion order, so write follows put order; the game's tag uses a hash map with no
     * set order.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128344_(String key, byte value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128365_(String key, CompoundTag value) {
        values.put(key, value);
    }

    public byte m_128445_(String key) {
        return values.get(key) instanceof Number n ? n.byteValue() : 0;
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public float m_128457_(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0;
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /**
     * A new empty tag when the key holds no compound.
     */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /**
     * True when the key holds a tag of that type id; 99 stands for any number.
     */
    public boolean m_128425_(String key, int type) {
        int actual = typeOf(values.get(key));
        return actual == type || (type == 99 && actual >= 1 && actual <= 6);
    }

    public Set<String> m_128431_() {
        return values.keySet();
    }

    /**
     * Only byte, int, float, double, string and compound are known here; the game's tag also holds
     * shorts, longs, lists and arrays, which read rejects.
     */
    private static int typeOf(Object value) {
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Float) return 5;
        if (value instanceof Double) return 6;
        if (value instanceof String) return 8;
        if (value instanceof CompoundTag) return 10;
        return 0;
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            out.writeByte(typeOf(value));
            out.writeUTF(entry.getKey());
            switch (typeOf(value)) {
                case 1 -> out.writeByte((Byte) value);
                case 3 -> out.writeInt((Integer) value);
                case 5 -> out.writeFloat((Float) value);
                case 6 -> out.writeDouble((Double) value);
                case 8 -> out.writeUTF((String) value);
                default -> ((CompoundTag) value).write(out);
            }
        }
        out.writeByte(0);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, switch (type) {
                case 1 -> in.readByte();
                case 3 -> in.readInt();
                case 5 -> in.readFloat();
                case 6 -> in.readDouble();
                case 8 -> in.readUTF();
                case 10 -> read(in);
                default -> throw new IOException("Unknown tag type " + type);
            });
        }
        return tag;
    }
}
