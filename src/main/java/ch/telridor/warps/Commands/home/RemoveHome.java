/*
 * Deletes one of the player's homes from the data file after the usual checks: player sender,
 * permission, exactly one argument, and the home exists. If the player's homes section is left
 * empty, it is dropped too, so the "homes.<uuid>" check in /home sees the player as having no
 * homes. The command ends with a success title and sound and closes the player's open inventory.
 */
package ch.telridor.warps.Commands.home;

import ch.telridor.warps.Main;
import ch.telridor.warps.Utils.Title;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class RemoveHome implements CommandExecutor {

    private Main plugin;

    public RemoveHome(Main plugin){
        this.plugin=plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        //Is console
        if (!(sender instanceof Player)){
            sender.sendMessage(plugin.messages.ymlConfig.getString("NotPlayer").replace("&", "§"));
            return true;
        }

        Player player = (Player) sender;

        //Permissions
        if (!player.hasPermission("warps.removehome")){
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        //Syntax
        if (args.length!=1){
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.RemoveHome.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        //Exist?
        if (args[0].indexOf(plugin.data.ymlConfig.options().pathSeparator()) >= 0 || !plugin.data.ymlConfig.contains("homes." + player.getUniqueId() + "." + args[0])){
            // Names containing the path separator are refused as not existing, so they cannot
            // reach a nested key.
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.RemoveHome.NoHome").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        // Setting the key to null removes the home together with all its fields, and the file is
        // saved at once.
        plugin.data.ymlConfig.set("homes." + player.getUniqueId() + "." + args[0], null);
        plugin.data.saveConfig();

        ConfigurationSection section = plugin.data.ymlConfig.getConfigurationSection("homes." + player.getUniqueId());
        // An empty section would still satisfy contains("homes.<uuid>") in /home, which would then
        // skip its no-homes message. Removing it keeps that check accurate.
        if (section.getKeys(false).size()==0){
            plugin.data.ymlConfig.set("homes." + player.getUniqueId(), null);
            plugin.data.saveConfig();
        }

        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.RemoveHome.Successful").replace("&", "§"));
        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Successful")), 1, 1);
        player.closeInventory();

        return true;
    }
}
