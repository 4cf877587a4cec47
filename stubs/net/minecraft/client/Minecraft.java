// Stand-in for Minecraft's client: its open screen, font, window size, work queue and the player it plays as.
package net.minecraft.client;


import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;

public class Minecraft extends BlockableEventLoop {

    private static Minecraft instance;

    public final Font font = new Font();
    public Screen screen;
    /** The player this client is logged in as; here the server's own player object. */
    public ServerPlayer player;
    /** The window size in GUI pixels. */
    public final int width = 640;
    public final int height = 360;

    /** The game makes one client when it starts. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }


    /** Opens a screen, laid out at the window size, or closes the open one with null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, width, height);
    }
}
