// Stand-in for the Bukkit server API: a task that the server runs on its ticks (20 a second).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    /** First runs once the delay has passed (on the next tick for 0), then every period. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        // Bukkit also returns a BukkitTask.
        Bukkit.getServer().schedule(this, delay, period);
    }

    public void cancel() {
        Bukkit.getServer().cancel(this);
    }
}
