/*
 * Sends the auction screen and its data to one player. open sends the empty open-screen packet
 * first and then an unfiltered snapshot, so the client has a screen to fill when the data arrives.
 * sendSnapshot collects the active listings, filtered by name and sorted by price from lowest, and
 * the player's own unsold listings. It adds the player's pending spurs, the number of pending
 * returns and the money counted on the player, and sends all of it in one listings packet.
 */
package com.brimera.veriah.network;

import com.brimera.veriah.data.AuctionHouseManager;
import com.brimera.veriah.data.AuctionSavedData;
import com.brimera.veriah.data.CurrencyHelper;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class AuctionHouseGuiOpener {

    private AuctionHouseGuiOpener() {}

    public static void open(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new ClientboundOpenGuiPayload());
        sendSnapshot(player, "");
    }

    public static void sendSnapshot(ServerPlayer player, String search) {
        long now = player.serverLevel().getGameTime();
        // A null search counts as empty, and an empty search keeps every listing. Both sides are
        // lowercased, so "dia" matches an item shown as "Diamond Sword".
        String needle = search == null ? "" : search.toLowerCase();

        List<ListingData> browse = AuctionHouseManager.getActiveListings(player.serverLevel())
                .stream()
                .filter(l -> needle.isEmpty()
                        || l.stack.getHoverName().getString().toLowerCase().contains(needle))
                .sorted(Comparator.comparingLong(l -> l.price))
                .map(l -> ListingData.from(l, now))
                .collect(Collectors.toList());

        // Own listings are not filtered by the search, so the player always sees every unsold
        // listing of theirs.
        List<ListingData> mine = AuctionHouseManager.getPlayerListings(player.serverLevel(), player.getUUID())
                .stream()
                .filter(l -> !l.sold)
                .map(l -> ListingData.from(l, now))
                .collect(Collectors.toList());

        AuctionSavedData data = AuctionSavedData.get(player.serverLevel());
        var account = data.getOrCreateAccount(player.getUUID());
        long balance = CurrencyHelper.countMoney(player);

        PacketDistributor.sendToPlayer(player, new ClientboundListingsPayload(
                browse, mine, account.pendingSpurs, account.pendingReturns.size(), balance));
    }
}
