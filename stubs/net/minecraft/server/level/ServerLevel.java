// Stand-in for Minecraft's ServerLevel: game time and saved data of one world folder.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel {

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    /**
     * An empty provider that looks nothing up, where the game's level hands out its server's
     * registry access.
     */
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};
    private long gameTime;

    public ServerLevel(MinecraftServer server, Path worldDir) {
        this.server = server;
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"), registries);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }
}
