package com.brimera.veriah.data;

import com.brimera.veriah.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Toda la lógica de negocio de la casa de subastas.
 *
 * Convención: este manager asume que se le llama desde el servidor (lado
 * lógico servidor).
 */
public final class AuctionHouseManager {

    private AuctionHouseManager() {}

    public enum Result {
        OK,
        /** El jugador no tiene nada en la mano. */
        NO_ITEM,
        /** No tiene suficiente moneda. */
        NOT_ENOUGH_MONEY,
        /** Listing no encontrado (ya vendido, cancelado o expirado). */
        NOT_FOUND,
        /** El listing no le pertenece al jugador (para cancel). */
        NOT_OWNER,
        /** Superó el límite de listings activos. */
        MAX_LISTINGS,
        /** El inventario está lleno (para collect). */
        INVENTORY_FULL,
        /** No se puede comprar un listing propio. */
        OWN_LISTING,
        /** Precio fuera del rango permitido en config. */
        INVALID_PRICE,
        /** No hay nada para recolectar. */
        NOTHING_TO_COLLECT
    }

    // ------------------------------------------------------------------
    // VENDER
    // ------------------------------------------------------------------

    /**
     * Pone a la venta el ítem que el jugador tiene en la mano principal.
     * Si el stack es más grande que el límite por listing
     * (Config.MAX_STACK_PER_LISTING), se pone a la venta solo una parte
     * y el resto sigue en el inventario del jugador.
     */
    public static Result sellHeldItem(ServerPlayer player, long price) {
        // Price is checked before the inventory is touched, so a rejected sale changes nothing.
        if (price < Config.MIN_PRICE.get() || price > Config.MAX_PRICE.get()) {
            return Result.INVALID_PRICE;
        }

        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            return Result.NO_ITEM;
        }

        AuctionSavedData data = AuctionSavedData.get(player.serverLevel());

        // Expired listings not yet processed still count toward the limit; only sold ones are
        // excluded.
        long activeCount = data.listings.values().stream()
                .filter(l -> !l.sold && l.sellerId.equals(player.getUUID()))
                .count();
        if (activeCount >= Config.MAX_LISTINGS_PER_PLAYER.get()) {
            return Result.MAX_LISTINGS;
        }

        // Lists at most the per-listing cap. For example, 64 held with a cap of 16 lists 16 and
        // leaves 48 in the hand.
        int amount = Math.min(held.getCount(), Config.MAX_STACK_PER_LISTING.get());
        // The copy must come before shrink; shrinking first would copy the reduced count.
        ItemStack toList = held.copyWithCount(amount);
        held.shrink(amount);

        long now = player.serverLevel().getGameTime();
        // 20 ticks per second times 3600 gives 72000. The long literal makes the multiply long, so
        // large hour values cannot overflow int. For example, 48 h gives 3,456,000 ticks.
        long durationTicks = Config.LISTING_DURATION_HOURS.get() * 72_000L; // 1h = 72000 ticks
        AuctionListing listing = new AuctionListing(
                UUID.randomUUID(),
                player.getUUID(),
                player.getGameProfile().getName(),
                toList,
                price,
                now,
                now + durationTicks
        );

        data.listings.put(listing.listingId, listing);
        data.setDirty();
        return Result.OK;
    }

    // ------------------------------------------------------------------
    // COMPRAR
    // ------------------------------------------------------------------

    public static Result buy(ServerPlayer buyer, UUID listingId) {
        AuctionSavedData data = AuctionSavedData.get(buyer.serverLevel());
        AuctionListing listing = data.listings.get(listingId);

        // Expired listings are refused even before expireOldListings has moved them.
        if (listing == null || listing.sold || listing.isExpired(buyer.serverLevel().getGameTime())) {
            return Result.NOT_FOUND;
        }
        // Ownership is checked before charging, so a self-purchase never takes money.
        if (listing.sellerId.equals(buyer.getUUID())) {
            return Result.OWN_LISTING;
        }
        // takeMoney leaves the inventory untouched when funds are short. Nothing has been changed
        // at this point.
        if (!CurrencyHelper.takeMoney(buyer, listing.price)) {
            return Result.NOT_ENOUGH_MONEY;
        }

        // Entregar el ítem al comprador (o dropearlo a sus pies si el inventario está lleno)
        // add leaves in the stack what did not fit; only that part is dropped.
        ItemStack bought = listing.stack.copy();
        if (!buyer.getInventory().add(bought)) {
            buyer.drop(bought, false);
        }

        listing.sold = true;
        data.listings.remove(listingId);

        // Integer division truncates. For example, price 999 at 5 % gives tax 49 (4995 / 100) and
        // payout 950.
        long tax = listing.price * Config.SALE_TAX_PERCENT.get() / 100L;
        long payout = listing.price - tax;

        PlayerAuctionAccount sellerAccount = data.getOrCreateAccount(listing.sellerId);
        // Payout is held on the account until collect, so the seller need not be online.
        sellerAccount.pendingSpurs += payout;
        data.setDirty();
        return Result.OK;
    }

    // ------------------------------------------------------------------
    // CANCELAR
    // ------------------------------------------------------------------

    public static Result cancel(ServerPlayer player, UUID listingId) {
        AuctionSavedData data = AuctionSavedData.get(player.serverLevel());
        AuctionListing listing = data.listings.get(listingId);
        // Expiration is not checked here. The owner can cancel an expired listing still in the map
        // and gets the item directly.
        if (listing == null || listing.sold) {
            return Result.NOT_FOUND;
        }
        if (!listing.sellerId.equals(player.getUUID())) {
            return Result.NOT_OWNER;
        }
        data.listings.remove(listingId);
        ItemStack returned = listing.stack.copy();
        if (!player.getInventory().add(returned)) {
            player.drop(returned, false);
        }
        data.setDirty();
        return Result.OK;
    }

    // ------------------------------------------------------------------
    // EXPIRACIÓN
    // ------------------------------------------------------------------

    /**
     * Mueve a "pendingReturns" del vendedor todos los listings que ya
     * expiraron sin venderse. El vendedor los recupera con /veriah collect.
     */
    public static void expireOldListings(ServerLevel level) {
        AuctionSavedData data = AuctionSavedData.get(level);
        long now = level.getGameTime();

        // Ids are gathered first and removed afterwards, because removing while streaming over
        // values() would throw ConcurrentModificationException.
        List<UUID> expired = data.listings.values().stream()
                .filter(l -> !l.sold && l.isExpired(now))
                .map(l -> l.listingId)
                .collect(Collectors.toList());

        // Nothing is marked dirty when no listing expired.
        if (expired.isEmpty()) return;

        for (UUID id : expired) {
            AuctionListing listing = data.listings.remove(id);
            if (listing == null) continue;
            PlayerAuctionAccount account = data.getOrCreateAccount(listing.sellerId);
            // The listing's own stack is stored, not a copy. The listing has already been removed,
            // so nothing else holds it.
            account.pendingReturns.add(listing.stack);
        }
        data.setDirty();
    }

    // ------------------------------------------------------------------
    // COLLECT (reclamar spurs e ítems no vendidos)
    // ------------------------------------------------------------------

    public static Result collect(ServerPlayer player) {
        AuctionSavedData data = AuctionSavedData.get(player.serverLevel());
        PlayerAuctionAccount account = data.getOrCreateAccount(player.getUUID());

        boolean anythingToCollect = account.pendingSpurs > 0 || !account.pendingReturns.isEmpty();
        if (!anythingToCollect) {
            return Result.NOTHING_TO_COLLECT;
        }

        // Spurs are always paid out in full, because giveMoney drops what does not fit. Only item
        // returns can stay pending.
        if (account.pendingSpurs > 0) {
            CurrencyHelper.giveMoney(player, account.pendingSpurs);
            account.pendingSpurs = 0L;
        }

        List<ItemStack> stillPending = new ArrayList<>();
        // Each return is offered as a copy. What does not fit stays in the copy, which is kept
        // and retried on the next collect.
        for (ItemStack stack : account.pendingReturns) {
            ItemStack offered = stack.copy();
            if (!player.getInventory().add(offered)) {
                stillPending.add(offered);
            }
        }
        account.pendingReturns.clear();
        account.pendingReturns.addAll(stillPending);

        data.setDirty();
        // INVENTORY_FULL whenever anything remains, even if some stacks were delivered.
        return stillPending.isEmpty() ? Result.OK : Result.INVENTORY_FULL;
    }

    // ------------------------------------------------------------------
    // Queries para la GUI / comandos
    // ------------------------------------------------------------------

    public static List<AuctionListing> getActiveListings(ServerLevel level) {
        long now = level.getGameTime();
        AuctionSavedData data = AuctionSavedData.get(level);
        return data.listings.values().stream()
                .filter(l -> !l.sold && !l.isExpired(now))
                .collect(Collectors.toList());
    }

    /**
     * Includes sold-flagged and expired listings; callers filter.
     */
    public static List<AuctionListing> getPlayerListings(ServerLevel level, UUID playerId) {
        AuctionSavedData data = AuctionSavedData.get(level);
        return data.listings.values().stream()
                .filter(l -> l.sellerId.equals(playerId))
                .collect(Collectors.toList());
    }

    public static Component notFoundMessage() {
        return Component.translatable("veriah.command.listing_not_found");
    }
}
