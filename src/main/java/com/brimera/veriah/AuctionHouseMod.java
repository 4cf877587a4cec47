package com.brimera.veriah;

import com.brimera.veriah.command.AuctionHouseCommand;
import com.brimera.veriah.data.AuctionHouseManager;
import com.brimera.veriah.network.NetworkHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Punto de entrada común (cliente y servidor dedicado).
 *
 * Registra la config (config/veriah-common.toml), los paquetes de red,
 * los comandos /veriah y /ah, y la expiración de listings en cada tick
 * del servidor.
 */
@Mod("veriah")
public class AuctionHouseMod {

    public static final Logger LOGGER = LoggerFactory.getLogger("veriah");

    public AuctionHouseMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, NetworkHandler::register);

        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class,
                event -> AuctionHouseCommand.register(event.getDispatcher()));
        // Los listings se guardan en el overworld, así que basta con revisarlo una vez por tick.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class,
                event -> AuctionHouseManager.expireOldListings(event.getServer().overworld()));
    }
}
