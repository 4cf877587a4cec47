/*
 * Client-to-server request to collect pending spurs and returned items; it carries no data, so its
 * unit codec writes no bytes and always decodes to one shared instance.
 */
package com.brimera.veriah.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundCollectPayload() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ServerboundCollectPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("veriah", "collect"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundCollectPayload> STREAM_CODEC =
            StreamCodec.unit(new ServerboundCollectPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
