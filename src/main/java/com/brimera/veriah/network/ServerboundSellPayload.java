package com.brimera.veriah.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client-to-server request to list the held item at the given price. The price goes as a
 * variable-length long, and nothing here limits its range. The handler passes it to sellHeldItem,
 * whose INVALID_PRICE result is reported to the player.
 */
public record ServerboundSellPayload(long price) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ServerboundSellPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("veriah", "sell"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundSellPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_LONG, ServerboundSellPayload::price,
                    ServerboundSellPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
