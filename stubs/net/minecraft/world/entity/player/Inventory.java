// Stand-in for Minecraft's Inventory: 36 main slots, the selected hotbar slot is the main hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {

    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    /** Hotbar slot 0 to 8. */
    public int selected = 0;

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /**
     * Merges into stacks of the same item up to their max size, then fills empty slots. What does
     * not fit stays in the given stack; true only when all of it fit.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int max = stack.getMaxStackSize();
        for (ItemStack slot : items) {
            if (slot.is(stack.getItem()) && slot.getCount() < max) {
                int moved = Math.min(stack.getCount(), max - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), max);
                items.set(i, stack.copyWithCount(moved));
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }
}
