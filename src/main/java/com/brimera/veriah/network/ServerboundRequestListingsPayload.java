package com.brimera.veriah.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client-to-server request for a fresh snapshot filtered by search text. The text is written as
 * UTF-8 with a length prefix, and the codec refuses strings over 32767 characters. The server
 * lowercases it and matches it within item names; an empty string lists everything.
 */
public record ServerboundRequestListingsPayload(String search) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ServerboundRequestListingsPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("veriah", "request_listings"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundRequestListingsPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ServerboundRequestListingsPayload::search,
                    ServerboundRequestListingsPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
