// Stand-in for Minecraft's Registry: values looked up by their id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {

    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public T register(ResourceLocation id, T value) {
        // Duplicate ids overwrite here; Minecraft's registries refuse them.
        entries.put(id, value);
        return value;
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(entries.get(id));
    }
}
