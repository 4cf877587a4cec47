// Stand-in for Minecraft's BlockableEventLoop: a queue of work that its owner's thread runs.
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public abstract class BlockableEventLoop implements Executor {

    private final Queue<Runnable> tasks = new ArrayDeque<>();

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued work, including work queued meanwhile; false when there was none. */
    public boolean runAllTasks() {
        boolean ran = !tasks.isEmpty();
        while (!tasks.isEmpty()) tasks.poll().run();
        return ran;
    }
}
