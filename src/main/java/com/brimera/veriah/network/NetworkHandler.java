/*
 * Registers the mod's packets and handles the ones that arrive from the client. register binds
 * five client-to-server payloads to the handlers here and two server-to-client payloads to the
 * client-side handler class. Each server handler schedules its work with enqueueWork, drops
 * senders that are not server players, and calls the auction manager. It then reports the result
 * in chat and sends a fresh unfiltered snapshot, so an open screen shows the change.
 */
package com.brimera.veriah.network;

import com.brimera.veriah.Config;
import com.brimera.veriah.client.ClientPacketHandler;
import com.brimera.veriah.data.AuctionHouseManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NetworkHandler {

    private NetworkHandler() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // All payloads here share the "veriah" namespace and the version string "1", which the two
        // sides compare when connecting.
        PayloadRegistrar registrar = event.registrar("veriah").versioned("1");

        // Client → Server
        registrar.playToServer(
                ServerboundSellPayload.TYPE,
                ServerboundSellPayload.STREAM_CODEC,
                NetworkHandler::handleSell);

        registrar.playToServer(
                ServerboundBuyPayload.TYPE,
                ServerboundBuyPayload.STREAM_CODEC,
                NetworkHandler::handleBuy);

        registrar.playToServer(
                ServerboundCancelPayload.TYPE,
                ServerboundCancelPayload.STREAM_CODEC,
                NetworkHandler::handleCancel);

        registrar.playToServer(
                ServerboundCollectPayload.TYPE,
                ServerboundCollectPayload.STREAM_CODEC,
                NetworkHandler::handleCollect);

        registrar.playToServer(
                ServerboundRequestListingsPayload.TYPE,
                ServerboundRequestListingsPayload.STREAM_CODEC,
                NetworkHandler::handleRequestListings);

        // Server → Client
        registrar.playToClient(
                ClientboundOpenGuiPayload.TYPE,
                ClientboundOpenGuiPayload.STREAM_CODEC,
                (payload, context) -> ClientPacketHandler.handleOpenGui());

        registrar.playToClient(
                ClientboundListingsPayload.TYPE,
                ClientboundListingsPayload.STREAM_CODEC,
                (payload, context) -> ClientPacketHandler.handleListings(payload));
    }

    // ── Server handlers ───────────────────────────────────────────────────────

    private static void handleSell(ServerboundSellPayload payload, IPayloadContext context) {
        // enqueueWork runs the lambda as a task on the main game thread, where the player's
        // inventory and the saved auction data are changed.
        context.enqueueWork(() -> {
            Player player = context.player();
            // The pattern test both guards the cast and skips any sender that is not a server
            // player, so nothing is sold for anyone else.
            if (!(player instanceof ServerPlayer sp)) return;

            // Copied before selling, as the command does, because sellHeldItem shrinks the held
            // stack in place; the sold message names this copy and the price.
            ItemStack heldBefore = sp.getMainHandItem().copy();
            AuctionHouseManager.Result result = AuctionHouseManager.sellHeldItem(sp, payload.price());
            notifySellResult(sp, result, heldBefore, payload.price());
            // The refresh uses an empty search, so a filter typed earlier on the client is not
            // applied to the list sent back.
            AuctionHouseGuiOpener.sendSnapshot(sp, "");
        });
    }

    private static void handleBuy(ServerboundBuyPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer sp)) return;

            AuctionHouseManager.Result result = AuctionHouseManager.buy(sp, payload.listingId());
            notifyBuyResult(sp, result);
            AuctionHouseGuiOpener.sendSnapshot(sp, "");
        });
    }

    private static void handleCancel(ServerboundCancelPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer sp)) return;

            AuctionHouseManager.Result result = AuctionHouseManager.cancel(sp, payload.listingId());
            // Any result other than OK or NOT_OWNER shows the not-found message.
            if (result == AuctionHouseManager.Result.OK) {
                sp.sendSystemMessage(Component.translatable("veriah.command.cancelled"));
            } else if (result == AuctionHouseManager.Result.NOT_OWNER) {
                sp.sendSystemMessage(Component.translatable("veriah.command.not_your_listing"));
            } else {
                sp.sendSystemMessage(AuctionHouseManager.notFoundMessage());
            }
            AuctionHouseGuiOpener.sendSnapshot(sp, "");
        });
    }

    private static void handleCollect(ServerboundCollectPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer sp)) return;

            // A successful collect sends no chat message here; only the two failures below do, and
            // the snapshot carries the new pending counts.
            AuctionHouseManager.Result result = AuctionHouseManager.collect(sp);
            if (result == AuctionHouseManager.Result.NOTHING_TO_COLLECT) {
                sp.sendSystemMessage(Component.translatable("veriah.command.nothing_to_collect"));
            } else if (result == AuctionHouseManager.Result.INVENTORY_FULL) {
                sp.sendSystemMessage(Component.translatable("veriah.command.inventory_full"));
            }
            AuctionHouseGuiOpener.sendSnapshot(sp, "");
        });
    }

    private static void handleRequestListings(ServerboundRequestListingsPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer sp)) return;

            // This is the only handler that passes the client's search text on; every other
            // refresh sends the full list.
            AuctionHouseGuiOpener.sendSnapshot(sp, payload.search());
        });
    }

    // ── Chat feedback helpers ─────────────────────────────────────────────────

    private static void notifySellResult(ServerPlayer sp, AuctionHouseManager.Result result, ItemStack heldBefore, long price) {
        // A result with no case here sends no message at all.
        switch (result) {
            case OK -> sp.sendSystemMessage(Component.translatable("veriah.command.sold",
                    heldBefore.getHoverName(),
                    heldBefore.getCount(),
                    price));
            case NO_ITEM -> sp.sendSystemMessage(Component.translatable("veriah.command.no_item"));
            // The limit shown is read from the config when the message is sent, so it matches the
            // current setting.
            case MAX_LISTINGS -> sp.sendSystemMessage(Component.translatable("veriah.command.max_listings",
                    Config.MAX_LISTINGS_PER_PLAYER.get()));
            // Unlike the other cases, this text is fixed and not looked up by translation key.
            case INVALID_PRICE -> sp.sendSystemMessage(Component.literal("Precio inválido."));
        }
    }

    /**
     * As with selling, a buy result with no case here sends nothing.
     */
    private static void notifyBuyResult(ServerPlayer sp, AuctionHouseManager.Result result) {
        switch (result) {
            case OK -> sp.sendSystemMessage(Component.translatable("veriah.command.bought", "", "", ""));
            case NOT_ENOUGH_MONEY -> sp.sendSystemMessage(Component.translatable("veriah.command.not_enough_money", ""));
            case OWN_LISTING -> sp.sendSystemMessage(Component.translatable("veriah.command.own_listing"));
            case NOT_FOUND -> sp.sendSystemMessage(AuctionHouseManager.notFoundMessage());
        }
    }
}
