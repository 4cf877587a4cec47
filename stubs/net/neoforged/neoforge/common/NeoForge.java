// Stand-in for NeoForge's NeoForge class: the game's event bus, one for each game started.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {

    /** Not final here: the host starts a new game, with a new bus, in the same JVM. */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {}
}
