/*
 * Deletes the stored server spawn for a player holding warps.removespawn. It checks sender type,
 * permission and that no arguments were given, in that order, before writing the data file and
 * confirming with a title and the configured Successful sound.
 */
package ch.telridor.warps.Commands.spawn;

import ch.telridor.warps.Main;
import ch.telridor.warps.Utils.Title;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RemoveSpawn implements CommandExecutor {

    private Main plugin;

    public RemoveSpawn(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.messages.ymlConfig.getString("NotPlayer").replace("&", "§"));
            return true;
        }
        if (!player.hasPermission("warps.removespawn")) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        if (args.length > 0) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.RemoveSpawn.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        // Setting the whole spawn section to null drops x, y, z, pitch, yaw and world together, so
        // Spawn's contains("spawn") check then answers with NoSpawn. Success is reported even when
        // no spawn was stored.
        plugin.data.ymlConfig.set("spawn", null);
        plugin.data.saveConfig();
        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.RemoveSpawn.Successful").replace("&", "§"));
        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Successful")), 1F, 1F);
        return true;
    }
}
