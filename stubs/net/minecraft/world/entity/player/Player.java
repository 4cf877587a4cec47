// Stand-in for Minecraft's Player: profile, inventory, chat received and items dropped at the feet.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public abstract class Player {

    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    /** Chat sent to this player, oldest first. */
    public final List<Component> messages = new ArrayList<>();
    /** Stacks dropped at this player's feet, oldest first. */
    public final List<ItemStack> dropped = new ArrayList<>();

    protected Player(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public UUID getUUID() {
        return profile.getId();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    /** Drops a copy of the stack at the player's feet. */
    public void drop(ItemStack stack, boolean includeThrowerName) {
        if (!stack.isEmpty()) dropped.add(stack.copy());
    }
}
