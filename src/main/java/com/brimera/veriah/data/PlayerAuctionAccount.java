/*
 * Holds one player's pending auction proceeds, an amount of spurs and a list of item stacks
 * waiting to be handed back, and turns it into an NBT compound and back. save writes the id, the
 * amount and one entry per stack under three keys; load reads those same keys, so a key renamed in
 * one method must be renamed in the other.
 */
package com.brimera.veriah.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class PlayerAuctionAccount {

    public final UUID playerId;
    public long pendingSpurs = 0;
    public final List<ItemStack> pendingReturns = new ArrayList<>();

    public PlayerAuctionAccount(UUID playerId) {
        this.playerId = playerId;
    }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("PlayerId", playerId);
        tag.putLong("PendingSpurs", pendingSpurs);
        ListTag list = new ListTag();
        for (ItemStack stack : pendingReturns) {
            // saveOptional also writes an empty stack, as an empty compound, and parseOptional
            // reads that back as an empty stack, so the list keeps every entry and its position.
            list.add(stack.saveOptional(registries));
        }
        tag.put("PendingReturns", list);
        return tag;
    }

    public static PlayerAuctionAccount load(CompoundTag tag, HolderLookup.Provider registries) {
        UUID playerId = tag.getUUID("PlayerId");
        PlayerAuctionAccount account = new PlayerAuctionAccount(playerId);
        // A missing key reads as 0 here.
        account.pendingSpurs = tag.getLong("PendingSpurs");
        // A missing key or a list of another type reads as empty, so an account with no returns
        // loads cleanly.
        ListTag list = tag.getList("PendingReturns", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            account.pendingReturns.add(ItemStack.parseOptional(registries, list.getCompound(i)));
        }
        return account;
    }
}
