/*
 * Records the calling player's current position as the server spawn in the data file, under
 * spawn.x, y, z, pitch, yaw and world. It first checks that the sender is a player with
 * warps.setspawn who gave no arguments. Any earlier spawn is overwritten key by key without a
 * prompt. Spawn reads these same keys back to build its destination.
 */
package ch.telridor.warps.Commands.spawn;

import ch.telridor.warps.Main;
import ch.telridor.warps.Utils.Title;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetSpawn implements CommandExecutor {

    private Main plugin;

    public SetSpawn(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.messages.ymlConfig.getString("NotPlayer").replace("&", "§"));
            return true;
        }
        if (!player.hasPermission("warps.setspawn")) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        if (args.length > 0) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetSpawn.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        Location location = player.getLocation();
        // Coordinates are narrowed to float before storing, so 1234567.89 is saved as 1234567.875.
        // Distant spawns lose some precision, and Spawn applies the same float casts when it reads
        // them.
        plugin.data.ymlConfig.set("spawn.x", (float) location.getX());
        plugin.data.ymlConfig.set("spawn.y", (float) location.getY());
        plugin.data.ymlConfig.set("spawn.z", (float) location.getZ());
        plugin.data.ymlConfig.set("spawn.pitch", location.getPitch());
        plugin.data.ymlConfig.set("spawn.yaw", location.getYaw());
        // Only the world's name is stored, so Spawn has to find the world by that name later, and
        // that world must be loaded.
        plugin.data.ymlConfig.set("spawn.world", location.getWorld().getName());
        plugin.data.saveConfig();
        plugin.data.reloadConfig();
        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetSpawn.Successful").replace("&", "§"));
        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Successful")), 1F, 1F);
        return true;
    }
}
