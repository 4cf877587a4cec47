// Stand-in for Minecraft's client: its open screen, font, window size, work queue and the player it plays as.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {

    private static Minecraft instance;

    public final Font font = new Font();
    public Screen screen;
    /** The player this client is logged in as; here the server's own player object. */
    public ServerPlayer player;
    /** The window size in GUI pixels. */
    public final int width = 640;
    public final int height = 360;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** The game makes one client when it starts. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued work, including work queued meanwhile; false when there was none. */
    public boolean runAllTasks() {
        boolean ran = !tasks.isEmpty();
        while (!tasks.isEmpty()) tasks.poll().run();
        return ran;
    }

    /** Opens a screen, laid out at the window size, or closes the open one with null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, width, height);
    }
}
