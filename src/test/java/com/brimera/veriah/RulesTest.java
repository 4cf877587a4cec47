/*
 * Checks the limits and refusals of sell, buy, cancel and collect, what happens to bought or
 * collected items that do not fit, list scrolling, and that the listings snapshot survives its
 * stream codec. Most expected outputs are whole transcripts, so message order and exact wording
 * matter.
 */
package com.brimera.veriah;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brimera.veriah.network.ClientboundListingsPayload;
import com.brimera.veriah.network.ListingData;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** The rules the jobs rest on: limits, refusals, payouts and what does not fit. */
class RulesTest extends GameTest {

    @Test
    void sellChecksPriceRangeListingLimitAndPerListingCap() throws Exception {
        config("[listings]", "maxListingsPerPlayer = 2", "maxStackPerListing = 16", "minPrice = 5", "maxPrice = 100");
        // An empty hand is refused first; 4 and 101 fall outside 5..100 and get the range message;
        // 0 is stopped by the command's own argument minimum of 1, before the mod's check.
        String out = run("join alice", "/ah sell 10", "give minecraft:dirt 64", "/ah sell 4", "/ah sell 101", "/ah sell 0");
        assertEquals("[alice] No tenés ningún ítem en la mano.\n"
                + "[alice] El precio debe estar entre 5 y 100.\n".repeat(2)
                + "error: Long must not be less than 1, found 0\n", out);
        assertEquals(64, count("minecraft:dirt"));
        // Each sale takes 16 of the 64 dirt, so two sales leave 32; a price of 100 is allowed, and
        // the third sale hits the limit of 2.
        out = run("/ah sell 10", "/ah sell 100", "/ah sell 10");
        assertTrue(out.endsWith("[alice] Llegaste al máximo de 2 publicaciones activas.\n"), out);
        assertEquals(32, count("minecraft:dirt"));
        assertTrue(data().listings.values().stream().allMatch(l -> l.stack.getCount() == 16));
    }

    @Test
    void buyRefusesOwnUnknownSoldAndExpiredListingsAndShortMoney() throws Exception {
        config("[listings]", "listingDurationHours = 1");
        run("join alice", "give minecraft:diamond 1", "/ah sell 50");
        String id = onlyId();
        // 49 spurs are short of 50 and none are taken; a random UUID is not found; 1 more spur
        // buys it, leaving 0.
        assertEquals("[alice] No podés comprar tu propia publicación.\n", run("/ah buy " + id));
        assertEquals("[bob] No tenés suficientes spurs.\n", run("join bob", "give numismatics:spur 49", "/ah buy " + id));
        assertEquals(49, count("numismatics:spur"));
        assertEquals("[bob] Publicación no encontrada (vendida, cancelada o expirada).\n", run("/ah buy " + UUID.randomUUID()));
        run("give numismatics:spur 1", "/ah buy " + id);
        assertEquals(0, count("numismatics:spur"));
        // Buying the sold listing by its short id prints nothing.
        assertTrue(run("join carol", "give numismatics:spur 99", "/ah buy " + id).isEmpty());
        run("join alice", "give minecraft:diamond 1", "/ah sell 50");
        String expired = data().listings.keySet().iterator().next().toString();
        // The wait of 72000 ticks is the configured hour, so the listing has expired before carol
        // tries, and her 99 spurs stay untouched.
        run("join carol", "wait 72000");
        assertTrue(run("/ah buy " + expired).contains("Publicación no encontrada"));
        assertEquals(99, count("numismatics:spur"));
    }

    @Test
    void cancelRefusesAnotherPlayersAndUnknownListings() {
        run("join alice", "give minecraft:diamond 1", "/ah sell 50");
        String id = onlyId();
        assertEquals("[bob] Esa publicación no es tuya.\n", run("join bob", "/ah cancel " + id));
        assertTrue(run("/ah cancel " + UUID.randomUUID()).contains("Publicación no encontrada"));
        assertEquals(1, data().listings.size());
    }

    @Test
    void boughtItemsThatDoNotFitAreDroppedOnce() {
        run("join alice", "give minecraft:dirt 64", "/ah sell 10");
        String id = onlyId();
        // 2236 dirt is 34 stacks plus 60 and the spurs take one slot, filling all 36; the bought
        // 64 dirt tops the 60 up to 64 and drops the other 60, for 2240 in the inventory.
        String out = run("join bob", "give numismatics:spur 11", "give minecraft:dirt 2236", "/ah buy " + id);
        assertTrue(out.endsWith("[bob] dropped 60x Dirt\n"), out);
        assertEquals(2240, count("minecraft:dirt"));
    }

    @Test
    void collectTruncatesTaxPaysInStacksAndKeepsReturnsThatDoNotFit() throws Exception {
        config("[listings]", "saleTaxPercent = 5", "listingDurationHours = 1");
        // A 5% tax on 999 is 49.95, truncated to 49, so 950 spurs are due; the pearls expire and
        // wait as a return.
        run("join alice", "give minecraft:diamond 1", "/ah sell 999", "give minecraft:ender_pearl 3", "/ah sell 7");
        String sold = data().listings.keySet().iterator().next().toString();
        run("join bob", "give numismatics:spur 999", "/ah buy " + sold, "wait 72000");
        // 2304 dirt fills all 36 slots, so the 950 spurs drop as 14 stacks of 64 plus 54 and the
        // pearls stay pending.
        String out = run("join alice", "give minecraft:dirt 2304", "/ah collect");
        assertEquals("[alice] Inventario lleno: lo que no entró queda pendiente.\n"
                + "[alice] dropped 64x Spur\n".repeat(14) + "[alice] dropped 54x Spur\n", out);
        // Selling the held dirt frees a slot, so the pending pearls now fit.
        assertTrue(run("/ah sell 1", "/ah collect").endsWith("[alice] Recolectado.\n"));
        assertEquals(3, count("minecraft:ender_pearl"));
    }

    @Test
    void screenScrollsOneRowPerStepWithinTheList() {
        run("join alice");
        // Ten listings priced 1 to 10 spurs.
        for (int price = 1; price <= 10; price++) run("give minecraft:dirt 1", "/ah sell " + price);
        run("join bob", "/ah", "scroll 1");
        assertTrue(run("screen").contains("2 spurs"));
        // Five more steps stop at the end of the list: 3 spurs is still shown, 2 spurs is not, and
        // 10 spurs is reached.
        String bottom = run("scroll 5", "screen");
        assertTrue(bottom.contains("3 spurs") && !bottom.contains(" 2 spurs") && bottom.contains("10 spurs"), bottom);
    }

    @Test
    void snapshotSurvivesItsCodec() {
        var diamond = BuiltInRegistries.ITEM.getOptional(ResourceLocation.tryParse("minecraft:diamond")).orElseThrow();
        // A price of 1L << 40 is beyond int range, so the round trip shows it travels as a long.
        ListingData listing = new ListingData(UUID.randomUUID(), "alice", new ItemStack(diamond, 3), 1L << 40, 0L);
        // 950, 2 and 7 come back as pendingSpurs, pendingReturns and balance, in that order.
        var sent = new ClientboundListingsPayload(List.of(listing), List.of(), 950L, 2, 7L);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        ClientboundListingsPayload.STREAM_CODEC.encode(buf, sent);
        var got = ClientboundListingsPayload.STREAM_CODEC.decode(buf);
        ListingData back = got.browse().get(0);
        assertEquals(List.of(listing.listingId(), "alice", 3, 1L << 40, 950L, 2, 7L, 0),
                List.of(back.listingId(), back.sellerName(), back.stack().getCount(), back.price(),
                        got.pendingSpurs(), got.pendingReturns(), got.balance(), got.mine().size()));
        assertTrue(back.stack().is(diamond));
    }
}
