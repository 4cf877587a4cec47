// Stand-in for NeoForge's IPayloadContext: the player a payload is from or to, and the receiving side's work queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    Player player();

    void enqueueWork(Runnable task);
}
