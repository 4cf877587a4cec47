/*
 * Drives each feature end to end through console lines, then checks the printed transcript,
 * inventory counts and the saved auction data. Each test boots a fresh game in its own temporary
 * directory through GameTest, so listings and accounts start empty, and any config lines are
 * written before the first run. Players take turns through join, and every chat line comes back
 * prefixed with the name of the player who received it.
 */
package com.brimera.veriah;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brimera.veriah.client.screen.AuctionHouseScreen;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** One test for each job in the jobs list, through its entry points. */
class JobsTest extends GameTest {

    @Test
    void j1LoadsConfigPayloadsAndBothCommands() {
        // /veriah and /ah answer "mine" alike, so the expected output is the same line twice.
        String out = run("join alice", "/veriah mine", "/ah mine");
        assertTrue(Files.exists(dir.resolve("config/veriah-common.toml")));
        // Counts only the payload types registered under the veriah namespace: 7.
        assertEquals(7, PayloadRegistrar.REGISTERED.keySet().stream().filter(id -> id.namespace().equals("veriah")).count());
        assertEquals("[alice] No hay publicaciones.\n".repeat(2), out);
    }

    @Test
    void j2SellsFromChatAndScreen() {
        assertEquals("[alice] Publicaste 5x Diamond por 100 spurs.\n",
                run("join alice", "give minecraft:diamond 5", "/veriah sell 100"));
        // A sale from chat takes the whole held stack, leaving the main hand empty.
        assertTrue(game.player.getMainHandItem().isEmpty());
        // The "Precio" hint selects the price box and OK submits; the screen stays open for the
        // next run.
        String out = run("give minecraft:dirt 5", "/ah", "type Precio 40", "click OK");
        assertTrue(out.contains("Publicaste 5x Dirt por 40 spurs."), out);
        assertEquals(2, data().listings.size());
        // 12345678901234567890 has 20 digits, more than Long.MAX_VALUE's 19, so the sale is
        // refused with no output and the count stays at 2.
        assertEquals("", run("give minecraft:dirt 1", "type Precio 12345678901234567890", "click OK"));
        assertEquals(2, data().listings.size());
    }

    @Test
    void j3BuysFromChatAndScreen() {
        run("join alice", "give minecraft:diamond 3", "/ah sell 30", "give minecraft:dirt 9", "/ah sell 10");
        // The full UUID works here as well as the 8-character short id the other tests use.
        String out = run("join bob", "give numismatics:spur 100", "/ah buy " + data().listings.keySet().iterator().next());
        assertEquals("[bob] ¡Compra realizada!\n", out);
        assertTrue(run("/ah gui", "click Comprar").contains("¡Compra realizada!"));
        assertEquals(3, count("minecraft:diamond"));
        assertEquals(9, count("minecraft:dirt"));
        // Bob starts with 100 spurs and pays 30 and 10, leaving 60; alice's 40 waits as pending
        // spurs, untaxed by default.
        assertEquals(60, count("numismatics:spur"));
        assertEquals(40, data().getOrCreateAccount(game.server.login("alice").getUUID()).pendingSpurs);
    }

    @Test
    void j4CancelsFromChatAndScreen() {
        run("join alice", "give minecraft:diamond 4", "/ah sell 10");
        assertEquals("[alice] Publicación cancelada; el ítem volvió a tu inventario.\n", run("/ah cancel " + onlyId()));
        // The Cancelar click acts on the relisted stack, after which both cancels have returned
        // all 4 diamonds.
        run("/ah sell 10", "/ah", "click Mis publicaciones", "click Cancelar");
        assertEquals(4, count("minecraft:diamond"));
        assertTrue(data().listings.isEmpty());
    }

    @Test
    void j5CollectsFromChatAndScreen() {
        run("join alice", "give minecraft:diamond 2", "/ah sell 70");
        run("join bob", "give numismatics:spur 70", "/ah buy " + onlyId());
        run("join alice", "/ah", "click Recolectar todo");
        assertEquals(70, count("numismatics:spur"));
        assertEquals("[alice] No hay nada para recolectar.\n", run("close", "/ah collect"));
    }

    @Test
    void j6BrowsesAndSearchesFromChatAndScreen() {
        run("join alice", "give minecraft:diamond 1", "/ah sell 50", "give minecraft:ender_pearl 16", "/ah sell 20",
                "give minecraft:dirt 1", "/ah sell 5");
        // The search is case-insensitive: ENDER finds the Ender Pearl and leaves out the Diamond.
        String list = run("/ah list ENDER");
        assertTrue(list.contains("16x Ender Pearl  -  20 spurs  (alice)") && !list.contains("Diamond"), list);
        // "DI" matches Dirt and Diamond but not Ender Pearl, with Dirt listed first.
        String screen = run("join bob", "/ah", "type Buscar DI", "screen");
        assertTrue(screen.indexOf("1x Dirt") < screen.indexOf("1x Diamond") && !screen.contains("Ender"), screen);
        // With the second row hovered, two drawn item entries end in Diamond.
        String hover = run("hover 2");
        assertEquals(2, hover.lines().filter(l -> l.contains("item @") && l.endsWith("Diamond")).count(), hover);
    }

    @Test
    void j7ShowsOwnListingsFromChatAndScreen() {
        run("join bob", "give minecraft:dirt 3", "/ah sell 9");
        String mine = run("join alice", "give minecraft:diamond 2", "/ah sell 50", "/ah mine");
        assertTrue(mine.contains("2x Diamond  -  50 spurs") && !mine.contains("Dirt"), mine);
        // The "Mis publicaciones" view holds only alice's own listing, each with a Cancelar
        // button.
        String screen = run("/ah", "click Mis publicaciones", "screen");
        assertTrue(screen.contains("2x Diamond") && !screen.contains("Dirt") && screen.contains("[Cancelar]"), screen);
    }

    @Test
    void j8OpensTheScreenWithTheSnapshot() {
        // Alice keeps 12 spurs on hand, and bob's 50 become her pending spurs, both shown in the
        // screen header.
        run("join alice", "give minecraft:diamond 1", "/ah sell 50", "give numismatics:spur 12");
        run("join bob", "give numismatics:spur 50", "/ah buy " + onlyId(), "join alice");
        // Joining closes the screen, so none is open before /veriah.
        assertNull(game.client.screen);
        String screen = run("/veriah", "screen");
        assertInstanceOf(AuctionHouseScreen.class, game.client.screen);
        assertTrue(screen.contains("Saldo: 12 spurs") && screen.contains("Pendiente: 50 spurs, 0 objetos"), screen);
        // Splitting with limit -1 keeps trailing parts, so length - 1 counts the full-screen
        // fills: it must be drawn exactly once.
        assertEquals(1, screen.split("fill @0,0 640x360", -1).length - 1, screen);
        run("close", "/ah gui");
        assertInstanceOf(AuctionHouseScreen.class, game.client.screen);
    }

    @Test
    void j9ExpiresAfterTheConfiguredHours() throws Exception {
        config("[listings]", "listingDurationHours = 1");
        // listingDurationHours = 1 is 72000 ticks: after 71999 the listing remains, one more tick
        // expires it, and the diamond then waits for collect.
        run("join alice", "give minecraft:diamond 1", "/ah sell 50", "wait 71999");
        assertEquals(1, data().listings.size());
        run("wait 1");
        assertTrue(data().listings.isEmpty());
        run("/ah collect");
        assertEquals(1, count("minecraft:diamond"));
    }

    @Test
    void j10ListingsAndAccountsSurviveARestart() {
        run("join alice", "give minecraft:diamond 2", "/ah sell 50", "give minecraft:dirt 1", "/ah sell 7");
        // Bob has only 7 spurs, enough for the 7-spur listing, so the diamonds remain to outlive
        // the restart.
        run("join bob", "give numismatics:spur 7", "/ah buy " + data().listings.keySet().toArray()[1]);
        // A return whose item is gone loads as an empty stack, and must still save.
        CompoundTag unknown = new CompoundTag();
        unknown.putString("id", "othermod:gone");
        unknown.putInt("count", 1);
        // Added straight into the current player's (bob's) saved account, bypassing any command.
        data().getOrCreateAccount(game.player.getUUID()).pendingReturns.add(ItemStack.parseOptional(null, unknown));
        run("restart");
        // The restart rejoins bob, so game.player is him again and his one return is still there.
        assertEquals(1, data().getOrCreateAccount(game.player.getUUID()).pendingReturns.size());
        assertTrue(Files.exists(dir.resolve("world/data/veriah.dat")));
        assertTrue(run("/ah list").contains("2x Diamond  -  50 spurs  (alice)"));
        run("join alice", "/ah collect");
        assertEquals(7, count("numismatics:spur"));
    }

    @Test
    void j11ConfigurationTakesEffect() throws Exception {
        config("[currency]", "currencyItemId = \"minecraft:emerald\"",
                "[listings]", "saleTaxPercent = 10", "maxStackPerListing = 4", "maxListingsPerPlayer = 500");
        // maxStackPerListing = 4 lists only 4 of the 6 diamonds, leaving alice 2; bob's purchase
        // gives him the 4.
        run("join alice", "give minecraft:diamond 6", "/ah sell 50");
        run("join bob", "give minecraft:emerald 50", "/ah buy " + onlyId());
        assertEquals(4, count("minecraft:diamond"));
        // The 500 from the file is not kept: the setting reads 10.
        assertEquals(10, Config.MAX_LISTINGS_PER_PLAYER.get());
        run("join alice", "/ah collect");
        // A 10% tax on 50 is 5, so alice collects 45 emeralds.
        assertEquals(45, count("minecraft:emerald"));
        assertEquals(2, count("minecraft:diamond"));
    }

    @Test
    void j11UnknownCurrencyMovesNoMoney() throws Exception {
        config("[currency]", "currencyItemId = \"numismatics:crown\"");
        run("join alice", "give minecraft:diamond 1", "/ah sell 5");
        // With a currency id not in the registry the purchase fails as if money were short, and
        // bob keeps all 9 spurs.
        assertEquals("[bob] No tenés suficientes spurs.\n", run("join bob", "give numismatics:spur 9", "/ah buy " + onlyId()));
        assertEquals(9, count("numismatics:spur"));
        assertEquals(1, data().listings.size());
    }

    @Test
    void j12OpensTheConfigScreenFromTheModsList() {
        // The config screen opens with no parent, so Done leaves no screen open.
        String screen = run("config", "screen");
        assertTrue(screen.contains("listings.maxListingsPerPlayer = 10"), screen);
        run("click Done");
        assertNull(game.client.screen);
    }

    @Test
    void aCommandFromTheServerConsoleIsRefused() {
        // The console source has no player, and handle reports the command's refusal as an error
        // line.
        assertTrue(run("console ah collect").startsWith("error: A player is required"));
    }
}
