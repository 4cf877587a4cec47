// Stand-in for Minecraft's built-in registries: a few vanilla items and the Create: Numismatics spur.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {

    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Only these items; the real registry holds every vanilla item plus those mods register.
        item("minecraft:diamond", "Diamond", 64);
        item("minecraft:dirt", "Dirt", 64);
        item("minecraft:emerald", "Emerald", 64);
        item("minecraft:ender_pearl", "Ender Pearl", 16);
        item("minecraft:diamond_sword", "Diamond Sword", 1);
        item("numismatics:spur", "Spur", 64);
    }

    private BuiltInRegistries() {}

    private static void item(String id, String name, int maxStackSize) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        ITEM.register(rl, new Item(rl, name, maxStackSize));
    }
}
