// Stand-in for Minecraft's Item: an id, a display name and a max stack size.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item {

    public final ResourceLocation id;
    public final String name;
    public final int maxStackSize;

    public Item(ResourceLocation id, String name, int maxStackSize) {
        this.id = id;
        this.name = name;
        this.maxStackSize = maxStackSize;
    }
}
