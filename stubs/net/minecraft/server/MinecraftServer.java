// Stand-in for Minecraft's server: one overworld in a world folder, its players, commands, ticks and queued work.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer extends BlockableEventLoop {

    private final Path levelFile;
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    /** Starts from the world folder: game time from level.dat, then the commands are registered. */
    public MinecraftServer(Path worldDir) {
        this.levelFile = worldDir.resolve("level.dat");
        this.overworld = new ServerLevel(this, worldDir);
        CompoundTag level = DimensionDataStorage.readTag(levelFile);
        if (level != null) overworld.setGameTime(level.getLong("Time"));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public Map<String, ServerPlayer> getPlayers() {
        return players;
    }

    /** Logs a player in, by the offline-mode id of the name, or returns the one already here. */
    public ServerPlayer login(String name) {
        return players.computeIfAbsent(name, n -> new ServerPlayer(overworld, new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8)), n)));
    }

    public void tick() {
        overworld.setGameTime(overworld.getGameTime() + 1);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        runAllTasks();
    }

    /** Saves the world: dirty data and the game time. */
    public void stop() {
        runAllTasks();
        overworld.getDataStorage().save();
        CompoundTag level = new CompoundTag();
        level.putLong("Time", overworld.getGameTime());
        DimensionDataStorage.writeTag(levelFile, level);
    }
}
