/*
 * Saves the player's current position as a new named home in the data file, then opens the icon
 * picker GUI. A home limit is worked out from permissions before the arguments are examined. The
 * name is refused if it contains the path separator or is already in use. The new home is stored
 * with a RED_BED icon. The name and the HOME type are put into the plugin's temp map for this
 * player before the icon GUI opens.
 */
package ch.telridor.warps.Commands.home;

import ch.telridor.warps.GUI.TravelPair;
import ch.telridor.warps.GUI.TravelType;
import ch.telridor.warps.Main;
import ch.telridor.warps.Utils.Title;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class SetHome implements CommandExecutor {

    private Main plugin;

    public SetHome(Main plugin){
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

        // Only meaningful for players without the unlimited permission, since it is compared with
        // the home count only in that branch.
        int limit = 0;

        //Permissions
        if (!player.hasPermission("warps.sethome")){
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }
        //Check for home limit
        else {
            // Any player who passes the warps.sethome check may hold at least one home.
            limit=1;
            // warps.homelimit.unlimited skips the counting and comparison entirely.
            if (!player.hasPermission("warps.homelimit.unlimited")){
                //How many homes can the player maximally have?
                for (int i=2; i<100; i++){
                    // The loop keeps the highest i granted, from 2 to 99. For example, holding
                    // homelimit.3 and homelimit.5 gives 5, and a node of 100 or above is never
                    // checked.
                    if (player.hasPermission("warps.homelimit." + i))
                        limit = i;
                }
                //Has the player already reached his limit?
                ConfigurationSection section = plugin.data.ymlConfig.getConfigurationSection("homes." + player.getUniqueId());
                // A player with no homes section has no homes, so the limit cannot have been
                // reached yet.
                if (section!=null){
                    // The count is the number of direct keys under the player's UUID. With limit 3
                    // and three homes stored, 3 >= 3 refuses a fourth.
                    if (section.getKeys(false).size()>=limit){
                        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetHome.LimitReached").replace("%limit%", String.valueOf(limit)).replace("&", "§"));
                        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                        return true;
                    }
                }
            }
        }

        //Syntax
        if (args.length!=1 || args[0].indexOf(plugin.data.ymlConfig.options().pathSeparator()) >= 0){
            // The limit is checked before this, so a player at the limit gets the limit message
            // even for a malformed command. Names containing the path separator are refused as bad
            // syntax.
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetHome.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        // An existing name is never overwritten; the player must remove it first.
        if (plugin.data.ymlConfig.contains("homes." + player.getUniqueId() + "." + args[0])){
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetHome.HomeAlreadyExists").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        Location location = player.getLocation();

        // x, y and z are narrowed from double to float. Pitch and yaw are already floats.
        plugin.data.ymlConfig.set("homes." + player.getUniqueId() + "." + args[0] + ".x", (float) location.getX());
        plugin.data.ymlConfig.set("homes." + player.getUniqueId() + "." + args[0] + ".y", (float) location.getY());
        plugin.data.ymlConfig.set("homes." + player.getUniqueId() + "." + args[0] + ".z", (float) location.getZ());
        plugin.data.ymlConfig.set("homes." + player.getUniqueId() + "." + args[0] + ".pitch", location.getPitch());
        plugin.data.ymlConfig.set("homes." + player.getUniqueId() + "." + args[0] + ".yaw", location.getYaw());
        plugin.data.ymlConfig.set("homes." + player.getUniqueId() + "." + args[0] + ".world", location.getWorld().getName());
        // Every new home starts with this icon, which the icon GUI opened below can replace.
        plugin.data.ymlConfig.set("homes." + player.getUniqueId() + "." + args[0] + ".icon", "RED_BED");

        // This pairs the new home's name with the HOME type for this player in the plugin's shared
        // temp map.
        plugin.temp.put(player, new TravelPair(args[0], TravelType.HOME));
        // The data file is written to disk and then reloaded before the success message and the
        // GUI.
        plugin.data.saveConfig();
        plugin.data.reloadConfig();

        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetHome.Successful").replace("%home%", args[0]).replace("&", "§"));
        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Successful")), 1, 1);
        plugin.gui.IconsGUI(player, 0, "");

        return true;
    }
}
