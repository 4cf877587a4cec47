// Stand-in for Minecraft's ServerPlayer: a player logged in to a server, in its overworld.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    private final ServerLevel level;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(profile);
        this.level = level;
    }

    public ServerLevel serverLevel() {
        return level;
    }
}
