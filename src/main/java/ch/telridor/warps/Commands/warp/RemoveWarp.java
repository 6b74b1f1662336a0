/*
 * Deletes a named warp from the data file for a player holding warps.removewarp. The checks run in
 * order: player, permission, exactly one argument, then a name that contains no path separator and
 * exists under warps. Each failure shows a title and plays the Error sound. On success the warp's
 * whole section is cleared, the file is saved and the player's open inventory is closed.
 */
package ch.telridor.warps.Commands.warp;

import ch.telridor.warps.Main;
import ch.telridor.warps.Utils.Title;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RemoveWarp implements CommandExecutor {

    private Main plugin;

    public RemoveWarp(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.messages.ymlConfig.getString("NotPlayer").replace("&", "§"));
            return true;
        }
        if (!player.hasPermission("warps.removewarp")) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }
        if (args.length != 1) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.RemoveWarp.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }
        // This is the same name check EditWarp uses, so the two commands accept exactly the same
        // names.
        if (args[0].indexOf(plugin.data.ymlConfig.options().pathSeparator()) >= 0 || !plugin.data.ymlConfig.contains("warps." + args[0])) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.RemoveWarp.NoWarp").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }
        // Setting warps.<name> to null drops every key under it, including icon, private and
        // creator. The creator is not compared with the caller, so a private warp made by another
        // player can be removed too.
        plugin.data.ymlConfig.set("warps." + args[0], null);
        plugin.data.saveConfig();
        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.RemoveWarp.Successful").replace("&", "§"));
        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Successful")), 1, 1);
        player.closeInventory();
        return true;
    }
}
