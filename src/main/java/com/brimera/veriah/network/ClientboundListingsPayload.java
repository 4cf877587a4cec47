/*
 * Server-to-client packet carrying one whole auction snapshot: the browse list, the player's own
 * listings, pending spurs, the count of pending returns and the current balance. The codec writes
 * the five fields in the order it lists them and reads them back in that order into the record's
 * constructor. The two sides therefore only agree while the order of pairs here matches the
 * constructor's parameter order.
 */
package com.brimera.veriah.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ClientboundListingsPayload(
        List<ListingData> browse,
        List<ListingData> mine,
        long pendingSpurs,
        int pendingReturns,
        long balance
) implements CustomPacketPayload {

    /**
     * The id "veriah:listings" is what the receiving side matches this packet on, so it must
     * differ from every other payload id in the mod.
     */
    public static final CustomPacketPayload.Type<ClientboundListingsPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("veriah", "listings"));

    /**
     * Each list is written as its length followed by each entry, and the three numbers use
     * variable-length encoding, so small values take fewer bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundListingsPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ListingData.STREAM_CODEC.apply(ByteBufCodecs.list()), ClientboundListingsPayload::browse,
                    ListingData.STREAM_CODEC.apply(ByteBufCodecs.list()), ClientboundListingsPayload::mine,
                    ByteBufCodecs.VAR_LONG,  ClientboundListingsPayload::pendingSpurs,
                    ByteBufCodecs.VAR_INT,   ClientboundListingsPayload::pendingReturns,
                    ByteBufCodecs.VAR_LONG,  ClientboundListingsPayload::balance,
                    ClientboundListingsPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
