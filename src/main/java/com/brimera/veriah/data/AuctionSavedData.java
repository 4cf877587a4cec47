package com.brimera.veriah.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Almacenamiento persistente de la casa de subastas.
 *
 * Vive a nivel de "server data" (no por dimensión): se usa el overworld como
 * storage global para que todos vean los mismos listings desde cualquier
 * dimensión.
 */
public class AuctionSavedData extends SavedData {

    public static final String DATA_NAME = "veriah";

    /** Listings publicados, indexados por id (incluye expirados aún no procesados). */
    public final Map<UUID, AuctionListing> listings = new LinkedHashMap<>();

    /** Saldo pendiente y devoluciones por jugador. */
    public final Map<UUID, PlayerAuctionAccount> accounts = new HashMap<>();

    /**
     * Always uses overworld storage whatever level is passed, so every dimension reads the same
     * instance.
     */
    public static AuctionSavedData get(ServerLevel level) {
        DimensionDataStorage storage = level.getServer().overworld().getDataStorage();
        HolderLookup.Provider registries = level.registryAccess();
        // SavedData.Factory con constructor, función de carga y sin DataFixType.
        SavedData.Factory<AuctionSavedData> factory = new SavedData.Factory<>(
                AuctionSavedData::new,
                (tag, provider) -> AuctionSavedData.load(tag, provider),
                null
        );
        // Loads from disk or creates on first call; later calls return the same cached instance.
        return storage.computeIfAbsent(factory, DATA_NAME);
    }

    public PlayerAuctionAccount getOrCreateAccount(UUID playerId) {
        // Creates an empty account on first access for any player id.
        return accounts.computeIfAbsent(playerId, PlayerAuctionAccount::new);
    }

    // ------------------------------------------------------------------
    // Serialización
    // ------------------------------------------------------------------

    private static AuctionSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        AuctionSavedData data = new AuctionSavedData();

        // getList returns an empty list when the key is missing or of another type, so fresh data
        // loads empty.
        ListTag listingsTag = tag.getList("Listings", Tag.TAG_COMPOUND);
        for (int i = 0; i < listingsTag.size(); i++) {
            AuctionListing listing = AuctionListing.load(listingsTag.getCompound(i), registries);
            // A repeated id overwrites the earlier entry; insertion order is kept for later prefix
            // lookups.
            data.listings.put(listing.listingId, listing);
        }

        ListTag accountsTag = tag.getList("Accounts", Tag.TAG_COMPOUND);
        for (int i = 0; i < accountsTag.size(); i++) {
            PlayerAuctionAccount account = PlayerAuctionAccount.load(accountsTag.getCompound(i), registries);
            data.accounts.put(account.playerId, account);
        }

        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag listingsTag = new ListTag();
        for (AuctionListing listing : listings.values()) {
            listingsTag.add(listing.save(registries));
        }
        tag.put("Listings", listingsTag);

        ListTag accountsTag = new ListTag();
        for (PlayerAuctionAccount account : accounts.values()) {
            accountsTag.add(account.save(registries));
        }
        tag.put("Accounts", accountsTag);

        return tag;
    }
}
