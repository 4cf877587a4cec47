/*
 * Network form of one auction listing as the client sees it: id, seller name, item, price and the
 * time left before it expires. It stores remaining ticks rather than an absolute expiry time, so
 * the client needs no clock of the server's to show how long is left.
 */
package com.brimera.veriah.network;

import com.brimera.veriah.data.AuctionListing;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public record ListingData(
        UUID listingId,
        String sellerName,
        ItemStack stack,
        long price,
        long ticksUntilExpiry
) {

    public static final StreamCodec<RegistryFriendlyByteBuf, ListingData> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, ListingData::listingId,
                    ByteBufCodecs.STRING_UTF8, ListingData::sellerName,
                    ItemStack.STREAM_CODEC, ListingData::stack,
                    ByteBufCodecs.VAR_LONG, ListingData::price,
                    ByteBufCodecs.VAR_LONG, ListingData::ticksUntilExpiry,
                    ListingData::new);

    /**
     * The caller passes the server's current game time. With expiresAt 12000 and a time of 11000
     * the listing shows 1000 ticks left; at 13000 it shows 0 rather than -1000, because of the
     * max.
     */
    public static ListingData from(AuctionListing listing, long currentGameTime) {
        return new ListingData(
                listing.listingId,
                listing.sellerName,
                listing.stack,
                listing.price,
                Math.max(0L, listing.expiresAt - currentGameTime));
    }
}
