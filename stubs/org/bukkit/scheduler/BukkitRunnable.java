// Stand-in for the Bukkit API, written for this project: not the real one.
package org.bukkit.scheduler;

import java.util.concurrent.Future;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private Future<?> task;

    /** Runs this on the server's main thread after delay ticks, then every period ticks. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = Bukkit.getServer().schedule(this, delay, period);
    }

    public void cancel() {
        task.cancel(false);
    }
}
