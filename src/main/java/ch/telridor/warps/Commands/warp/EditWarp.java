/*
 * Opens the warp editing GUI for an existing warp named by the single argument, once the sender is
 * confirmed to be a player with warps.editwarp. Names are checked against the warps section of the
 * data file the same way RemoveWarp checks them, so a name that would address a nested key counts
 * as unknown. Each failure shows a title and plays the configured Error sound.
 */
package ch.telridor.warps.Commands.warp;

import ch.telridor.warps.Main;
import ch.telridor.warps.Utils.Title;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EditWarp implements CommandExecutor {

    private Main plugin;

    public EditWarp(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.messages.ymlConfig.getString("NotPlayer").replace("&", "§"));
            return true;
        }
        if (!player.hasPermission("warps.editwarp")) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }
        // Bukkit splits the command line on spaces, so a name with a space arrives as two
        // arguments and is rejected here.
        if (args.length != 1) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.EditWarp.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }
        // A name containing the path separator would point to a nested path, so it names no warp.
        // The lookup is case-sensitive.
        if (args[0].indexOf(plugin.data.ymlConfig.options().pathSeparator()) >= 0 || !plugin.data.ymlConfig.contains("warps." + args[0])) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.EditWarp.NoWarp").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }
        // There is no creator or private check, so any holder of the permission can open any warp,
        // private ones included.
        plugin.gui.EditWarpGUI(player, args[0]);
        return true;
    }
}
