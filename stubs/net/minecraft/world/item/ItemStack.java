// Stand-in for Minecraft's ItemStack: an item and a count, saved to a tag and sent as id and count.
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {

    /** The one empty stack; nothing changes it. */
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /** A count, then the item id when the count is not zero. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                // Accepts the empty stack and sends the item as its id string with no components,
                // where the game's STREAM_CODEC refuses an empty stack and sends the item by
                // numeric registry id plus its components.
                ByteBufCodecs.VAR_INT.encode(buf, stack.getCount());
                if (!stack.isEmpty()) ByteBufCodecs.STRING_UTF8.encode(buf, stack.item.id.toString());
            },
            buf -> {
                int count = ByteBufCodecs.VAR_INT.decode(buf);
                return count <= 0 ? EMPTY : of(ByteBufCodecs.STRING_UTF8.decode(buf), count);
            });

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    private static ItemStack of(String id, int count) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        Item item = rl == null ? null : BuiltInRegistries.ITEM.getOptional(rl).orElse(null);
        return item == null || count <= 0 ? EMPTY : new ItemStack(item, count);
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.maxStackSize;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public Component getHoverName() {
        return Component.literal(isEmpty() ? "Air" : item.name);
    }

    /** An empty stack cannot be saved this way; saveOptional writes it as an empty tag. */
    public Tag save(HolderLookup.Provider registries, CompoundTag tag) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        tag.putString("id", item.id.toString());
        tag.putInt("count", count);
        return tag;
    }

    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : save(registries, new CompoundTag());
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return of(tag.getString("id"), tag.getInt("count"));
    }
}
