/*
 * Registers the auction-house chat commands under two root names and turns each one into a single
 * call on AuctionHouseManager, then maps the returned Result to a chat message for the player.
 * Each handler first resolves the executing player, so these commands fail from a non-player
 * source. buy and cancel share parseId, which accepts either a full UUID or a prefix of one. list
 * and mine print each listing with the 8-character id from shortId, which players can type back
 * into buy or cancel as a prefix.
 */
package com.brimera.veriah.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.brimera.veriah.Config;
import com.brimera.veriah.data.AuctionHouseManager;
import com.brimera.veriah.data.AuctionListing;
import com.brimera.veriah.network.AuctionHouseGuiOpener;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Comandos del mod.
 *
 * Se registra TANTO /veriah ... como su alias /ah ...
 *
 *   /veriah sell <precio>     – publica el ítem de la mano principal
 *   /veriah buy <id>          – compra un listing por su UUID (o prefijo)
 *   /veriah cancel <id>       – retira un listing propio
 *   /veriah collect           – reclama spurs e ítems no vendidos
 *   /veriah list [filtro]     – lista listings activos en chat
 *   /veriah mine              – tus listings activos
 *   /veriah gui               – abre la casa de subastas gráfica
 */
public final class AuctionHouseCommand {

    private AuctionHouseCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The same command tree is built twice, once per root name, so both roots accept the same
        // subcommands.
        registerUnder(dispatcher, "veriah");
        registerUnder(dispatcher, "ah");
    }

    private static void registerUnder(CommandDispatcher<CommandSourceStack> dispatcher, String name) {
        // The last executes on the root makes a bare root command open the GUI. longArg(1) rejects
        // prices below 1 while parsing, before sellHeldItem also checks the configured minimum and
        // maximum.
        dispatcher.register(
                Commands.literal(name)
                        .then(Commands.literal("sell")
                                .then(Commands.argument("precio", LongArgumentType.longArg(1))
                                        .executes(AuctionHouseCommand::sell)))
                        .then(Commands.literal("buy")
                                .then(Commands.argument("id", StringArgumentType.word())
                                        .executes(AuctionHouseCommand::buy)))
                        .then(Commands.literal("cancel")
                                .then(Commands.argument("id", StringArgumentType.word())
                                        .executes(AuctionHouseCommand::cancel)))
                        .then(Commands.literal("collect")
                                .executes(AuctionHouseCommand::collect))
                        .then(Commands.literal("list")
                                .executes(ctx -> list(ctx, ""))
                                .then(Commands.argument("texto", StringArgumentType.greedyString())
                                        .executes(ctx -> list(ctx, StringArgumentType.getString(ctx, "texto")))))
                        .then(Commands.literal("mine")
                                .executes(AuctionHouseCommand::mine))
                        .then(Commands.literal("gui")
                                .executes(AuctionHouseCommand::gui))
                        .executes(AuctionHouseCommand::gui) // /veriah solo = abre GUI
        );
    }

    private static ServerPlayer player(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Throws CommandSyntaxException when the source is not a player, such as the server
        // console, so the command fails before any auction state is touched.
        return ctx.getSource().getPlayerOrException();
    }

    // ------------------------------------------------------------------
    // sell
    // ------------------------------------------------------------------

    private static int sell(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer p = player(ctx);
        long price = LongArgumentType.getLong(ctx, "precio");
        // The copy is taken before sellHeldItem shrinks the held stack, so the message keeps the
        // item's name and count as they were before the sale. After selling a whole stack the hand
        // is empty and would show neither.
        ItemStack heldBefore = p.getMainHandItem().copy();

        AuctionHouseManager.Result r = AuctionHouseManager.sellHeldItem(p, price);
        switch (r) {
            case OK -> p.sendSystemMessage(Component.translatable("veriah.command.sold",
                    heldBefore.getHoverName(), heldBefore.getCount(), price));
            case NO_ITEM -> p.sendSystemMessage(Component.translatable("veriah.command.no_item"));
            case MAX_LISTINGS -> p.sendSystemMessage(Component.translatable("veriah.command.max_listings",
                    Config.MAX_LISTINGS_PER_PLAYER.get()));
            case INVALID_PRICE -> p.sendSystemMessage(Component.literal(
                    "El precio debe estar entre " + Config.MIN_PRICE.get() + " y " + Config.MAX_PRICE.get() + "."));
            // Results this command does not expect send no message.
            default -> {}
        }
        // Returns 1 whatever the Result was, so the game counts the command as run even when the
        // manager refused it.
        return 1;
    }

    // ------------------------------------------------------------------
    // buy
    // ------------------------------------------------------------------

    private static int buy(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer p = player(ctx);
        UUID id = parseId(ctx, "id", p);
        // parseId returns null when no listing matches the typed prefix; the command then returns
        // 0 and sends no message.
        if (id == null) return 0;

        AuctionHouseManager.Result r = AuctionHouseManager.buy(p, id);
        switch (r) {
            case OK -> p.sendSystemMessage(Component.translatable("veriah.command.bought", "", "", ""));
            case NOT_ENOUGH_MONEY -> p.sendSystemMessage(Component.translatable("veriah.command.not_enough_money", ""));
            case OWN_LISTING -> p.sendSystemMessage(Component.translatable("veriah.command.own_listing"));
            // NOT_FOUND covers an unknown id and a listing that is already sold or expired.
            case NOT_FOUND -> p.sendSystemMessage(AuctionHouseManager.notFoundMessage());
            default -> {}
        }
        return 1;
    }

    // ------------------------------------------------------------------
    // cancel
    // ------------------------------------------------------------------

    private static int cancel(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer p = player(ctx);
        UUID id = parseId(ctx, "id", p);
        if (id == null) return 0;

        AuctionHouseManager.Result r = AuctionHouseManager.cancel(p, id);
        switch (r) {
            case OK -> p.sendSystemMessage(Component.translatable("veriah.command.cancelled"));
            // NOT_FOUND here covers only a missing or sold listing; an expired listing that has
            // not yet been moved to the seller's returns can still be cancelled.
            case NOT_FOUND -> p.sendSystemMessage(AuctionHouseManager.notFoundMessage());
            case NOT_OWNER -> p.sendSystemMessage(Component.translatable("veriah.command.not_your_listing"));
            default -> {}
        }
        return 1;
    }

    // ------------------------------------------------------------------
    // collect
    // ------------------------------------------------------------------

    private static int collect(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer p = player(ctx);
        AuctionHouseManager.Result r = AuctionHouseManager.collect(p);
        switch (r) {
            case OK -> p.sendSystemMessage(Component.literal("Recolectado."));
            case NOTHING_TO_COLLECT -> p.sendSystemMessage(Component.translatable("veriah.command.nothing_to_collect"));
            // INVENTORY_FULL means some returned items did not fit. They stay pending and a later
            // collect offers them again.
            case INVENTORY_FULL -> p.sendSystemMessage(Component.translatable("veriah.command.inventory_full"));
            default -> {}
        }
        return 1;
    }

    // ------------------------------------------------------------------
    // list / mine
    // ------------------------------------------------------------------

    private static int list(CommandContext<CommandSourceStack> ctx, String filter) throws CommandSyntaxException {
        ServerPlayer p = player(ctx);
        // The filter is a case-insensitive substring match on the item's display name, and a blank
        // filter keeps everything. For example, the filter "sword" matches "Diamond Sword". The
        // greedy argument takes the rest of the line, so a filter may contain spaces.
        List<AuctionListing> listings = AuctionHouseManager.getActiveListings(p.serverLevel())
                .stream()
                .filter(l -> filter.isBlank()
                        || l.stack.getHoverName().getString().toLowerCase().contains(filter.toLowerCase()))
                .collect(Collectors.toList());
        if (listings.isEmpty()) {
            p.sendSystemMessage(Component.translatable("veriah.gui.no_listings"));
            return 1;
        }
        for (AuctionListing l : listings) {
            p.sendSystemMessage(Component.literal(
                    shortId(l.listingId) + "  " + l.stack.getCount() + "x " + l.stack.getHoverName().getString()
                            + "  -  " + l.price + " spurs  (" + l.sellerName + ")"));
        }
        return 1;
    }

    private static int mine(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer p = player(ctx);
        // getPlayerListings filters only by seller, so expired listings that have not yet been
        // moved to the seller's returns still appear here. Only sold ones are dropped.
        List<AuctionListing> listings = AuctionHouseManager.getPlayerListings(p.serverLevel(), p.getUUID())
                .stream().filter(l -> !l.sold).collect(Collectors.toList());
        if (listings.isEmpty()) {
            p.sendSystemMessage(Component.translatable("veriah.gui.no_listings"));
            return 1;
        }
        for (AuctionListing l : listings) {
            p.sendSystemMessage(Component.literal(
                    shortId(l.listingId) + "  " + l.stack.getCount() + "x " + l.stack.getHoverName().getString()
                            + "  -  " + l.price + " spurs"));
        }
        return 1;
    }

    // ------------------------------------------------------------------
    // gui
    // ------------------------------------------------------------------

    private static int gui(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // player(ctx) throws for non-player sources before the GUI opener runs.
        AuctionHouseGuiOpener.open(player(ctx));
        return 1;
    }

    // ------------------------------------------------------------------
    // helpers
    // ------------------------------------------------------------------

    /** Muestra los primeros 8 caracteres del UUID, más legible en chat. */
    private static String shortId(UUID id) {
        // A UUID's string form puts its first dash at index 8, so this keeps the first hex group.
        // For example, "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567".
        return id.toString().substring(0, 8);
    }

    /**
     * Acepta un UUID completo o un prefijo; con prefijo devuelve el primer
     * listing que coincida entre los activos y luego entre los del jugador.
     */
    private static UUID parseId(CommandContext<CommandSourceStack> ctx, String argName, ServerPlayer p) {
        // Matching goes over the id's string form, so a prefix typed from shortId output finds the
        // listing it came from.
        String raw = StringArgumentType.getString(ctx, argName);
        try {
            // Text that is not a full UUID makes fromString throw IllegalArgumentException, which
            // switches to prefix search. Active listings come out of the saved map in insertion
            // order, so an ambiguous prefix selects the earliest-published match. If no active
            // listing matches, the player's own listings are searched, including expired ones not
            // yet processed, so cancel can still reach them.
            return UUID.fromString(raw);
        } catch (IllegalArgumentException ignored) {
            // Buscar por prefijo en los listings activos
            return AuctionHouseManager.getActiveListings(p.serverLevel())
                    .stream()
                    .map(l -> l.listingId)
                    .filter(uuid -> uuid.toString().startsWith(raw))
                    .findFirst()
                    .orElseGet(() -> AuctionHouseManager.getPlayerListings(p.serverLevel(), p.getUUID())
                            .stream().map(l -> l.listingId)
                            .filter(uuid -> uuid.toString().startsWith(raw))
                            .findFirst()
                            .orElse(null));
        }
    }
}
