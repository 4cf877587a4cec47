package com.brimera.veriah;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Punto de entrada CLIENT-ONLY (solo se carga en Dist.CLIENT).
 *
 * Registra nuestra pantalla de configuración en el lugar estándar de
 * "Mods" del menú pausa, para poder editar la config desde el juego.
 * En un servidor dedicado esta clase ni se instancia, así que podés
 * poner este mod en el server sin problema.
 */
@SuppressWarnings("removal")
@Mod(value = "veriah", dist = Dist.CLIENT)
public class AuctionHouseModClient {
    /**
     * ConfigurationScreen::new makes NeoForge's generic config screen from this mod's registered
     * specs. It is reached from this mod's entry in the Mods list.
     */
    public AuctionHouseModClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
