// Stand-in for the Bukkit API, written for this project: not the real Bukkit.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Runs this task on the server's thread first after delay ticks, then every period ticks. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().schedule(this, delay, period);
    }
}
