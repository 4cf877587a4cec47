/*
 * Client-to-server request to cancel one listing, named by its id. The codec writes the UUID as
 * two longs and rebuilds the record; whether the sender owns that listing is left to the server
 * handler.
 */
package com.brimera.veriah.network;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundCancelPayload(UUID listingId) implements CustomPacketPayload {

    /**
     * Its id "veriah:cancel" is what the server matches to the cancel handler.
     */
    public static final CustomPacketPayload.Type<ServerboundCancelPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("veriah", "cancel"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundCancelPayload> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, ServerboundCancelPayload::listingId,
                    ServerboundCancelPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
