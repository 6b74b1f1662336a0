/*
 * Handles a player's request to edit one of their own homes. Console senders, players without
 * warps.edithome, a wrong argument count and a name that matches no stored home are each refused.
 * Players get a title message and the configured Error sound, while the console gets a plain chat
 * message. Otherwise the player and the home name go to the GUI's home editor. Homes are looked up
 * in the shared data file under "homes.<uuid>.<name>".
 */
package ch.telridor.warps.Commands.home;

import ch.telridor.warps.Main;
import ch.telridor.warps.Utils.Title;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EditHome implements CommandExecutor {

    private Main plugin;

    public EditHome(Main plugin){
        this.plugin=plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        //Is console
        if (!(sender instanceof Player)){
            // The console gets a chat message, with each '&' in the messages file turned into '§'
            // so its color codes apply.
            sender.sendMessage(plugin.messages.ymlConfig.getString("NotPlayer").replace("&", "§"));
            return true;
        }

        Player player = (Player) sender;

        //Permissions
        if (!player.hasPermission("warps.edithome")){
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        //Syntax
        if (args.length!=1){
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.EditHome.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        //Exist?
        if (args[0].indexOf(plugin.data.ymlConfig.options().pathSeparator()) >= 0 || !plugin.data.ymlConfig.contains("homes." + player.getUniqueId() + "." + args[0])){
            // Reached when the name contains the data file's path separator or when no home of
            // that name exists for this player's UUID. With the default '.', "a.b" would address a
            // nested key rather than a home.
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.EditHome.NoHome").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        //GUI
        plugin.gui.EditHomeGUI(player, args[0]);

        // Returning true on every path, errors included, keeps Bukkit from also printing the
        // command's usage text.
        return true;
    }
}
