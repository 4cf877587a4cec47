// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered codec, decodes it on the other side and runs its handler.
package net.neoforged.neoforge.network;

import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    private PacketDistributor() {}

    /** From the client to the server, as the client's player; handled with the server's queue. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer player = Minecraft.getInstance().player;
        if (player == null) throw new IllegalStateException("The client is not connected to a server");
        send(payload, true, player, player.serverLevel().getServer());
    }

    /** To one player's client; a player with no client here gets the bytes and no more. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        send(payload, false, client != null && client.player == player ? player : null, client);
    }

    @SuppressWarnings("unchecked")
    private static void send(CustomPacketPayload payload, boolean toServer, Player receiver, Executor queue) {
        var registration = (PayloadRegistrar.Registration<CustomPacketPayload>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the "
                    + (toServer ? "server" : "client"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec().encode(buf, payload);
        if (receiver == null) return;
        CustomPacketPayload received = registration.codec().decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left bytes unread");
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable task) {
                queue.execute(task);
            }
        });
    }
}
