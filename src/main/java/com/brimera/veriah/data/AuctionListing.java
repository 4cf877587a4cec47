package com.brimera.veriah.data;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Un listing individual en la casa de subastas.
 *
 * Se persiste el ItemStack completo para que el ítem conserve su
 * encantamiento, nombre personalizado, etc.
 *
 * expiresAt se mide en "game time" (ticks de juego), entregado al listing
 * desde AuctionHouseManager en el momento de la publicación.
 */
public class AuctionListing {

    /**
     * Used as the key in AuctionSavedData.listings and as the id players type.
     */
    public final UUID listingId;
    public final UUID sellerId;
    public final String sellerName;
    public ItemStack stack;
    public final long price;
    public final long createdAt;
    public final long expiresAt;

    /** Si ya fue vendido; los vendidos no se devuelven en las queries de activos. */
    public boolean sold;

    public AuctionListing(UUID listingId, UUID sellerId, String sellerName, ItemStack stack, long price, long createdAt, long expiresAt) {
        this.listingId = listingId;
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        this.stack = stack;
        this.price = price;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.sold = false;
    }

    /**
     * Inclusive: a listing is already expired at exactly expiresAt.
     */
    public boolean isExpired(long currentGameTime) {
        return currentGameTime >= expiresAt;
    }

    // ------------------------------------------------------------------
    // Serialización
    // ------------------------------------------------------------------

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Keys must match those read in load.
        tag.putUUID("ListingId", listingId);
        tag.putUUID("SellerId", sellerId);
        tag.putString("SellerName", sellerName);
        tag.put("Stack", stack.saveOptional(registries));
        tag.putLong("Price", price);
        tag.putLong("CreatedAt", createdAt);
        tag.putLong("ExpiresAt", expiresAt);
        tag.putBoolean("Sold", sold);
        return tag;
    }

    public static AuctionListing load(CompoundTag tag, HolderLookup.Provider registries) {
        UUID listingId = tag.getUUID("ListingId");
        UUID sellerId = tag.getUUID("SellerId");
        String sellerName = tag.getString("SellerName");
        // parseOptional yields an empty stack for a missing or unreadable tag instead of throwing.
        ItemStack stack = ItemStack.parseOptional(registries, tag.getCompound("Stack"));
        long price = tag.getLong("Price");
        long createdAt = tag.getLong("CreatedAt");
        long expiresAt = tag.getLong("ExpiresAt");
        AuctionListing listing = new AuctionListing(listingId, sellerId, sellerName, stack, price, createdAt, expiresAt);
        // Restored after construction because the constructor always sets sold to false.
        listing.sold = tag.getBoolean("Sold");
        return listing;
    }
}
