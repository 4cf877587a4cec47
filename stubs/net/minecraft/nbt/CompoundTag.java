// Stand-in for Minecraft's CompoundTag: named values; a missing key reads as zero, empty or false.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {

    private static final byte BYTE = 1, INT = 3, LONG = 4, STRING = 8, UUID_ = 11;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putUUID(String key, UUID value) { values.put(key, value); }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public int getInt(String key) {
        // Only a value stored as an int reads back; Minecraft's getInt also converts other numeric
        // tags.
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Long l ? l : 0L;
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public UUID getUUID(String key) {
        return values.get(key) instanceof UUID u ? u : new UUID(0L, 0L);
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** A missing key, or a list of another element type, reads as an empty list. */
    public ListTag getList(String key, int elementType) {
        return values.get(key) instanceof ListTag l && (l.size() == 0 || l.getElementType() == elementType)
                ? l : new ListTag();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        // Writes an entry count, then key before type; the NBT format writes type, name and
        // payload per entry and ends with an end tag.
        out.writeInt(values.size());
        for (Map.Entry<String, Object> e : values.entrySet()) {
            out.writeUTF(e.getKey());
            Object v = e.getValue();
            if (v instanceof Tag t) { out.writeByte(t.getId()); t.write(out); }
            else if (v instanceof String s) { out.writeByte(STRING); out.writeUTF(s); }
            else if (v instanceof Integer i) { out.writeByte(INT); out.writeInt(i); }
            else if (v instanceof Long l) { out.writeByte(LONG); out.writeLong(l); }
            else if (v instanceof Boolean b) { out.writeByte(BYTE); out.writeBoolean(b); }
            else if (v instanceof UUID u) {
                // Id 11 is NBT's int array; Minecraft stores a UUID as four ints, not two longs.
                out.writeByte(UUID_);
                out.writeLong(u.getMostSignificantBits());
                out.writeLong(u.getLeastSignificantBits());
            }
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int i = in.readInt(); i > 0; i--) {
            String key = in.readUTF();
            byte type = in.readByte();
            tag.values.put(key, switch (type) {
                case STRING -> in.readUTF();
                case INT -> in.readInt();
                case LONG -> in.readLong();
                case BYTE -> in.readBoolean();
                case UUID_ -> new UUID(in.readLong(), in.readLong());
                case TAG_LIST, TAG_COMPOUND -> Tag.read(type, in);
                default -> throw new IOException("Unknown tag type " + type);
            });
        }
        return tag;
    }
}
