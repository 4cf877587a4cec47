/*
 * Takes actions that arrive from the server and passes them to the auction screen. Each handler
 * queues its work with mc.execute, so the GUI is touched on the client main thread rather than the
 * network thread.
 */
package com.brimera.veriah.client;

import com.brimera.veriah.client.screen.AuctionHouseScreen;
import com.brimera.veriah.network.ClientboundListingsPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Recibe los paquetes del server y actualiza/abre la GUI correspondiente.
 */
public final class ClientPacketHandler {

    private ClientPacketHandler() {}

    public static void handleOpenGui() {
        Minecraft mc = Minecraft.getInstance();
        mc.execute(() -> mc.setScreen(new AuctionHouseScreen()));
    }

    public static void handleListings(ClientboundListingsPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        mc.execute(() -> {
            Screen screen = mc.screen;
            // If the player has closed the auction screen or switched to another screen, the
            // payload is dropped and nothing is stored.
            if (screen instanceof AuctionHouseScreen ahScreen) {
                ahScreen.updateData(payload);
            }
        });
    }
}
