// Stand-in for Minecraft's ListTag: an ordered list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {

    private final List<Tag> tags = new ArrayList<>();

    public boolean add(Tag tag) {
        return tags.add(tag);
    }

    public int size() {
        return tags.size();
    }

    /** An element that is not a compound reads as an empty one. */
    public CompoundTag getCompound(int index) {
        return tags.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The type of the elements, 0 for an empty list. */
    public byte getElementType() {
        return tags.isEmpty() ? 0 : tags.get(0).getId();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(tags.size());
        for (Tag tag : tags) {
            out.writeByte(tag.getId());
            tag.write(out);
        }
    }

    static ListTag read(DataInput in) throws IOException {
        ListTag list = new ListTag();
        for (int i = in.readInt(); i > 0; i--) {
            list.add(Tag.read(in.readByte(), in));
        }
        return list;
    }
}
