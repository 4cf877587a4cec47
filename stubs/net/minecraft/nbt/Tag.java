// Stand-in for Minecraft's Tag: an NBT value that writes itself to a data stream.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {

    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    void write(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        return id == TAG_LIST ? ListTag.read(in) : CompoundTag.read(in);
    }
}
