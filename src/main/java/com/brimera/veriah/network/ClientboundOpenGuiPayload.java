/*
 * Server-to-client signal with no content that tells the client to open the auction screen. Its
 * unit codec writes no bytes and, on reading, always hands back the one instance created here, so
 * the packet's arrival is the whole message.
 */
package com.brimera.veriah.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ClientboundOpenGuiPayload() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ClientboundOpenGuiPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("veriah", "open_gui"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundOpenGuiPayload> STREAM_CODEC =
            StreamCodec.unit(new ClientboundOpenGuiPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
