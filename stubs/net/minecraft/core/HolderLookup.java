// Stand-in for Minecraft's HolderLookup: the registries handed to serialization (items resolve through BuiltInRegistries).
package net.minecraft.core;

public interface HolderLookup {

    interface Provider {}
}
