/*
 * Runs a timed teleport as a task that repeats every 20 ticks. The first run blinds and slows the
 * player and registers them in the plugin's ongoingTeleportation set and in countdowns. Each later
 * run shows a countdown title, sound and particles, and the last run teleports the player and
 * clears both entries. Removing the player from ongoingTeleportation elsewhere, or starting a
 * newer countdown, makes this one stop on its next run.
 */
package ch.telridor.warps.Utils;

import ch.telridor.warps.Main;

import java.util.HashMap;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Teleport {

    /**
     * The countdown each teleporting player waits on. A countdown that /tpcancel stopped and a new
     * one replaced finds another here and stops, even though the player is teleporting again.
     */
    private static final HashMap<Player, BukkitRunnable> countdowns = new HashMap<>();

    public static void beginTeleportation(Main plugin, Player player, Location location, int duration) {
        new BukkitRunnable() {
            int i = duration;

            public void run() {
                // Only the first run, which the scheduler starts with no delay, sets up the
                // effects and the registration.
                if (i == duration) {
                    // add effects
                    player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, i * 20, 100));
                    // Both effects last duration seconds counted in ticks; for example, 3 gives 60
                    // ticks, so they wear off at about the moment of teleport.
                    player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, i * 20, 100));
                    plugin.ongoingTeleportation.add(player);
                    // Replaces any older countdown for this player, which then fails the check
                    // below and stops.
                    countdowns.put(player, this);
                }

                // player left the server
                if (!player.isOnline()) {
                    plugin.ongoingTeleportation.remove(player);
                    // The two-argument remove drops the entry only while it still maps to this
                    // task, so a newer countdown's entry is kept.
                    countdowns.remove(player, this);
                    cancel();
                    return;
                }

                // cancel if player is not teleporting anymore, or is waiting on a newer countdown
                if (!plugin.ongoingTeleportation.contains(player) || countdowns.get(player) != this) {
                    countdowns.remove(player, this);
                    cancel();
                    return;
                }

                // With duration 3, the runs at ticks 0, 20 and 40 show 3, 2 and 1, and the run at
                // tick 60 teleports; with duration 0, the first run teleports.
                if (i > 0) {
                    // title
                    Title.send(player, 0, 20, 20, "", plugin.messages.ymlConfig.getString("Teleportation.Countdown").replace("%seconds%", String.valueOf(i)).replace("&", "§"));
                    // sound
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Teleportation.Countdown")), 1, 1);
                    // particle
                    for (int p = 0; p < 50; p++) {
                        // Each of the 50 particles appears at a random offset, doubled, from the
                        // player's current position.
                        Vector vector = RandomUtils.getRandomVector().multiply(2);
                        player.getWorld().spawnParticle(Particle.PORTAL, player.getLocation().clone().add(vector), 1);
                    }
                    i--;
                } else {
                    // teleport
                    player.teleport(location);

                    // sound
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Teleportation.Teleport")), 1, 0.5F);

                    // particle & effect
                    location.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 25);
                    location.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);

                    // Title.send takes fade-out before stay, so this title has no fade-in, stays
                    // for 20 ticks and fades out over 40.
                    Title.send(player, 0, 40, 20, "", plugin.messages.ymlConfig.getString("Teleportation.Teleporting").replace("&", "§"));

                    // Ends the ongoing state that the first run set up.
                    plugin.ongoingTeleportation.remove(player);
                    countdowns.remove(player, this);

                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

}
