// Stand-in for Minecraft's DimensionDataStorage: saved data cached by name, read from and written to <world>/data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {

    private final Path dataDir;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataDir, HolderLookup.Provider registries) {
        this.dataDir = dataDir;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            CompoundTag tag = readTag(dataDir.resolve(n + ".dat"));
            // The whole file tag goes straight to the deserializer, with no data version read and
            // no data fixing.
            return tag == null ? factory.constructor().get() : factory.deserializer().apply(tag, registries);
        });
    }

    /** Writes every dirty entry to its file. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                // Writes the data's tag as is and uncompressed, where the game gzips it inside a
                // "data" tag beside the data version.
                writeTag(dataDir.resolve(name + ".dat"), data.save(new CompoundTag(), registries));
                data.setDirty(false);
            }
        });
    }

    public static CompoundTag readTag(Path file) {
        if (!Files.exists(file)) return null;
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            return CompoundTag.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeTag(Path file, CompoundTag tag) {
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
                tag.write(out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
