/*
 * Counts a player's cooldown down once per second in the plugin's shared cooldown map, and removes
 * the entry once it reaches zero.
 */
package ch.telridor.warps.Utils;

import ch.telridor.warps.Main;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CooldownManager {

    private Main plugin;

    public CooldownManager(Main plugin) {
        this.plugin = plugin;
    }

    public void addCooldown(Player player, int cooldown) {
        new BukkitRunnable() {
            int time = cooldown;

            public void run() {
                // With cooldown 3, the runs leave 2, 1 and 0, and the fourth run removes the
                // entry; with cooldown 0, the entry is removed on the first run.
                if (time == cooldown) {
                    plugin.cooldown.put(player, cooldown);
                }

                if (time > 0) {
                    time--;
                    plugin.cooldown.put(player, time);
                } else {
                    plugin.cooldown.remove(player);
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

}
