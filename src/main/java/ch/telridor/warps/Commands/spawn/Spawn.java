/*
 * Starts a teleport of the calling player to the stored spawn. After rejecting console senders and
 * arguments, it refuses when no spawn section exists, when the player already has a teleport in
 * plugin.ongoingTeleportation, or when plugin.cooldown holds an entry for them. Otherwise it
 * rebuilds the Location from the keys SetSpawn writes and reads the countdown and cooldown lengths
 * from the main config. It then hands off to Teleport.beginTeleportation and
 * cooldownManager.addCooldown. No permission is needed to use it.
 */
package ch.telridor.warps.Commands.spawn;

import ch.telridor.warps.Main;
import ch.telridor.warps.Utils.Teleport;
import ch.telridor.warps.Utils.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Spawn implements CommandExecutor {

    private Main plugin;

    public Spawn(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.messages.ymlConfig.getString("NotPlayer").replace("&", "§"));
            return true;
        }
        if (args.length > 0) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Spawn.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        if (!plugin.data.ymlConfig.contains("spawn")) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Spawn.NoSpawn").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        if (plugin.ongoingTeleportation.contains(player)) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Spawn.OngoingTeleportation").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        if (plugin.cooldown.containsKey(player)) {
            // The stored cooldown value is put as-is into the %cooldown% placeholder, and colour
            // codes are converted after that.
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Spawn.Cooldown").replace("%cooldown%", String.valueOf(plugin.cooldown.get(player))).replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        float x = (float) plugin.data.ymlConfig.getDouble("spawn.x");
        float y = (float) plugin.data.ymlConfig.getDouble("spawn.y");
        float z = (float) plugin.data.ymlConfig.getDouble("spawn.z");
        float yaw = (float) plugin.data.ymlConfig.getDouble("spawn.yaw");
        float pitch = (float) plugin.data.ymlConfig.getDouble("spawn.pitch");
        String worldName = plugin.data.ymlConfig.getString("spawn.world");
        // Bukkit.getWorld returns null when no world with that name is loaded, and the Location is
        // then built with a null world.
        World world = Bukkit.getWorld(worldName);
        Location location = new Location(world, x, y, z, yaw, pitch);
        int countdown = plugin.getConfig().getInt("Countdowns.Spawn");
        int cooldown = plugin.getConfig().getInt("Cooldowns.Spawn");
        // The bypass permissions set the values to zero rather than skipping the calls, so
        // beginTeleportation still runs with a countdown of 0 and addCooldown still receives 0.
        if (player.hasPermission("warps.bypass.countdown")) countdown = 0;
        if (player.hasPermission("warps.bypass.cooldown")) cooldown = 0;
        Teleport.beginTeleportation(plugin, player, location, countdown);
        // The cooldown is registered when the teleport starts, and TpCancel does not remove it, so
        // it is added even if the teleport is later cancelled.
        plugin.cooldownManager.addCooldown(player, cooldown);
        return true;
    }
}
