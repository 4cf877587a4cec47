/*
 * Boots the mod with fresh event buses, a server and a client under one game directory, then turns
 * each text line into one action. An action may be a slash command run as the current player, a
 * console command, giving or selecting items, ticking the server, restarting, or reading and
 * driving the open screen. handle is the single entry point: it runs the line, turns command and
 * runtime errors into output, drains both sides' task queues, then appends and clears every
 * logged-in player's chat messages and drops. The current player and the mouse position persist
 * between lines; join resets the mouse and closes the screen, and restart rebuilds everything and
 * rejoins the same name. main feeds standard input line by line and stops the server at end of
 * input.
 */
package com.brimera.veriah.example;

import com.brimera.veriah.AuctionHouseMod;
import com.brimera.veriah.AuctionHouseModClient;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Consola de ejemplo: hace la parte del juego (el stand-in de stubs/) alrededor del mod y lee
 * líneas: comandos de chat, jugadores, inventario, ticks, reinicio y la pantalla. Ver README.
 */
public final class AuctionConsole {

    private final Path gameDir;
    /**
     * Public so tests can reach the container, server, client and player directly; start and join
     * replace them.
     */
    public ModContainer container;
    public MinecraftServer server;
    public Minecraft client;
    public ServerPlayer player;
    /**
     * Last hover position, used by screen and scroll; -1,-1 is a point above and left of the
     * screen, set at first and again after each join.
     */
    private int mouseX = -1, mouseY = -1;

    /**
     * Booting happens in the constructor, so a console is usable as soon as it exists.
     */
    public AuctionConsole(Path gameDir) {
        this.gameDir = gameDir;
        start();
    }

    /** Loads the mod as the game would, then starts the server from <game dir>/world and the client. */
    private void start() {
        // A new global bus on every start, so listeners the mod added during an earlier boot do
        // not fire a second time after restart.
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().build();
        // The container is tied to the game directory, where the tests place
        // config/veriah-common.toml before booting.
        container = new ModContainer("veriah", gameDir);
        // Order matters: AuctionHouseMod adds its payload listener to modBus, so
        // RegisterPayloadHandlersEvent must be posted after it is constructed or no payloads
        // register.
        new AuctionHouseMod(modBus, container);
        new AuctionHouseModClient(container);
        modBus.post(new RegisterPayloadHandlersEvent());
        // The world lives under <game dir>/world; the restart test looks for world/data/veriah.dat
        // there.
        server = new MinecraftServer(gameDir.resolve("world"));
        client = new Minecraft();
    }

    /** Runs one line and returns what it printed: its output, then the chat, drops and errors it caused. */
    public String handle(String line) {
        StringBuilder out = new StringBuilder();
        // Splits on runs of spaces into the first word and the rest; an empty line gives words[0]
        // == "" and falls to the default error.
        String[] words = line.trim().split(" +", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            // Tested on the untrimmed line, so " /ah" with a leading space is not a command; its
            // first word "/ah" hits the default branch.
            if (line.startsWith("/")) {
                // Everything after the slash goes to the dispatcher as the current player;
                // player() throws when nobody has joined, and that error is caught below.
                server.getCommands().getDispatcher().execute(line.substring(1), new CommandSourceStack(player()));
            } else switch (words[0]) {
                // A source with no player, as the server console would send; commands that need a
                // player refuse it.
                case "console" -> server.getCommands().getDispatcher().execute(rest, new CommandSourceStack(null));
                case "join" -> join(rest);
                case "give" -> {
                    // give <id> <count>: a missing count throws ArrayIndexOutOfBoundsException and
                    // a bad one NumberFormatException, both reported as error lines.
                    String[] a = rest.split(" ");
                    Item item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.tryParse(a[0]))
                            .orElseThrow(() -> new IllegalArgumentException("unknown item " + a[0]));
                    ItemStack stack = new ItemStack(item, Integer.parseInt(a[1]));
                    // What does not fit is dropped by the player, and the drop is reported further
                    // down with the chat.
                    if (!player().getInventory().add(stack)) player.drop(stack, false);
                }
                // floorMod keeps the slot in 0..8 even for negatives: hold -1 selects 8, hold 10
                // selects 1.
                case "hold" -> player().getInventory().selected = Math.floorMod(Integer.parseInt(rest), 9);
                case "inv" -> {
                    List<ItemStack> items = player().getInventory().items;
                    for (int i = 0; i < items.size(); i++) {
                        // Empty slots are skipped unless selected, so the held slot is listed and
                        // marked with * even when empty.
                        if (items.get(i).isEmpty() && i != player.getInventory().selected) continue;
                        out.append(i == player.getInventory().selected ? "* " : "  ").append(i).append(": ")
                                .append(describe(items.get(i))).append('\n');
                    }
                }
                case "wait" -> {
                    // Ticks the server that many times; zero or a negative count ticks nothing.
                    // One hour of expiry is 72000 ticks at 20 ticks a second.
                    for (long i = Long.parseLong(rest); i > 0; i--) server.tick();
                    out.append("game time ").append(server.overworld().getGameTime()).append('\n');
                }
                case "restart" -> {
                    // Stops the server, remembers who was playing, boots a fresh game and rejoins
                    // that name, so a test keeps its player across the restart.
                    server.stop();
                    String name = player == null ? null : player.getGameProfile().getName();
                    player = null;
                    start();
                    out.append("restarted\n");
                    if (name != null) join(name);
                }
                case "screen" -> out.append(screen());
                case "click" -> {
                    String[] a = rest.split(" ");
                    // click <label> [n]: a trailing number picks the nth button with that label,
                    // e.g. "click Comprar 2" presses the second; a lone number like "click 5" is
                    // the label itself, since numbered needs two words.
                    boolean numbered = a.length > 1 && a[a.length - 1].matches("\\d+");
                    String label = numbered ? rest.substring(0, rest.lastIndexOf(' ')) : rest;
                    int n = numbered ? Integer.parseInt(a[a.length - 1]) : 1;
                    // Buttons are matched by their shown text in child order; an n of 0 or less
                    // makes skip throw, and with no screen open the NullPointerException becomes
                    // an error line.
                    client.screen.children().stream()
                            .filter(w -> w instanceof Button && w.getMessage().getString().equals(label))
                            .skip(n - 1).findFirst().map(Button.class::cast)
                            .orElseThrow(() -> new IllegalArgumentException("no button " + label + " " + n)).onPress();
                }
                case "type" -> {
                    // type <hint> <text>: the box is found by its hint, which must be one word
                    // because the line is cut at the first space, while the text may hold spaces.
                    String[] a = rest.split(" ", 2);
                    client.screen.children().stream()
                            .filter(w -> w instanceof EditBox box && box.getHint().getString().equals(a[0]))
                            .findFirst().map(EditBox.class::cast)
                            .orElseThrow(() -> new IllegalArgumentException("no box " + a[0]))
                            .insertText(a.length > 1 ? a[1] : "");
                }
                case "scroll" -> {
                    int steps = Integer.parseInt(rest);
                    // One scroll event per step at the hovered point; the vertical amount has the
                    // opposite sign of steps, so "scroll 1" sends -1, as a wheel turned down does.
                    for (int i = Math.abs(steps); i > 0; i--) client.screen.mouseScrolled(mouseX, mouseY, 0, -Math.signum(steps));
                }
                case "hover" -> {
                    // Renders once at -1,-1 so no row is hovered, picks the nth drawn item
                    // (counted from 1), and centres the mouse 8 pixels into that 16-pixel item;
                    // the screen is then rendered again there.
                    GuiGraphics g = new GuiGraphics();
                    client.screen.render(g, -1, -1, 0);
                    GuiGraphics.Drawn row = g.drawn.stream().filter(d -> d.kind().equals("item"))
                            .skip(Integer.parseInt(rest) - 1).findFirst()
                            .orElseThrow(() -> new IllegalArgumentException("no row " + rest));
                    mouseX = row.x() + 8;
                    mouseY = row.y() + 8;
                    out.append(screen());
                }
                // The same path as the mods list: the container's config screen factory builds a
                // screen whose parent is the one currently open.
                case "config" -> client.setScreen(container.getCustomExtension(IConfigScreenFactory.class)
                        .orElseThrow(() -> new IllegalStateException("no config screen"))
                        .createScreen(container, client.screen));
                case "close" -> client.setScreen(null);
                default -> throw new IllegalArgumentException("unknown line: " + line);
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            // An error does not skip what follows: queued work still runs, and the loop below
            // joins both calls with a single | so the server and the client each run on every
            // pass.
            out.append("error: ").append(e.getMessage()).append('\n');
        }
        // Both sides run their queued work until neither has any left.
        while (server.runAllTasks() | client.runAllTasks()) {
            // keep going
        }
        // Output from every logged-in player is printed under their name and then cleared, so each
        // line reports only what it caused, even for players who are not current.
        for (Player p : server.getPlayers().values()) {
            String name = p.getGameProfile().getName();
            p.messages.forEach(m -> out.append('[').append(name).append("] ").append(m.getString()).append('\n'));
            p.dropped.forEach(s -> out.append('[').append(name).append("] dropped ").append(describe(s)).append('\n'));
            p.messages.clear();
            p.dropped.clear();
        }
        return out.toString();
    }

    /**
     * Its message tells the user how to start; handle reports it as an error line.
     */
    private ServerPlayer player() {
        if (player == null) throw new IllegalStateException("nobody has joined: join <name>");
        return player;
    }

    /** That player logs in, or is switched to, and the client becomes theirs. */
    private void join(String name) {
        // The screen is closed and the mouse reset so nothing opened for the previous player
        // carries over.
        player = server.login(name);
        client.player = player;
        client.setScreen(null);
        mouseX = mouseY = -1;
    }

    /**
     * Prints the title and then each drawn element in draw order, rendered at the last hover
     * position; tests read rows and tooltips from this text.
     */
    private String screen() {
        if (client.screen == null) return "no screen open\n";
        GuiGraphics g = new GuiGraphics();
        client.screen.render(g, mouseX, mouseY, 0);
        StringBuilder sb = new StringBuilder("== " + client.screen.getTitle().getString() + " ==\n");
        g.drawn.forEach(d -> sb.append("  ").append(d).append('\n'));
        return sb.toString();
    }

    private static String describe(ItemStack stack) {
        // Count then shown name, e.g. "5x Diamond".
        return stack.isEmpty() ? "(empty)" : stack.getCount() + "x " + stack.getHoverName().getString();
    }

    public static void main(String[] args) throws IOException {
        // UTF-8 with autoflush, so messages like "¡Compra realizada!" print intact whatever the
        // platform charset.
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        AuctionConsole console = new AuctionConsole(Path.of("run"));
        out.println("veriah console: join <name> to start; end of input stops the server");
        // With no interactive console, as when input is piped from a file, each line is echoed so
        // the output reads as a transcript.
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            if (echo) out.println("> " + line);
            out.print(console.handle(line));
        }
        // End of input stops the server before the closing message.
        console.server.stop();
        out.println("server stopped, world saved");
    }
}
