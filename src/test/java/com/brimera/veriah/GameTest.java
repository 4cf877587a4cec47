package com.brimera.veriah;

import com.brimera.veriah.data.AuctionSavedData;
import com.brimera.veriah.example.AuctionConsole;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Boots the game the way the console does, on a temporary game directory, and plays lines into it. */
abstract class GameTest {

    @TempDir
    Path dir;
    AuctionConsole game;

    /** Writes config/veriah-common.toml before the game starts. */
    void config(String... lines) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/veriah-common.toml"), String.join("\n", lines));
    }

    /** Runs the lines, booting first if needed, and returns everything they printed. */
    String run(String... lines) {
        boot();
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(game.handle(line));
        return out.toString();
    }

    /** How many of the item the current player holds in the main inventory. */
    int count(String itemId) {
        var item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.tryParse(itemId)).orElseThrow();
        return game.player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    void boot() {
        if (game == null) game = new AuctionConsole(dir);
    }

    AuctionSavedData data() {
        boot();
        return AuctionSavedData.get(game.server.overworld());
    }

    /** The short id of the only active listing. */
    String onlyId() {
        return data().listings.keySet().iterator().next().toString().substring(0, 8);
    }
}
