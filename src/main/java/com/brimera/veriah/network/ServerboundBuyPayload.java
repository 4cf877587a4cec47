/*
 * Client-to-server request to buy one listing, named by its id. The codec writes the UUID as two
 * longs and builds the record again from them on the server.
 */
package com.brimera.veriah.network;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundBuyPayload(UUID listingId) implements CustomPacketPayload {

    /**
     * Its id "veriah:buy" is what the server matches to the buy handler.
     */
    public static final CustomPacketPayload.Type<ServerboundBuyPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("veriah", "buy"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundBuyPayload> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, ServerboundBuyPayload::listingId,
                    ServerboundBuyPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
