/*
 * Teleports a player to one of their named homes, or opens the homes GUI at 0 when no argument is
 * given. The checks run in a fixed order: sender is a player, permission, at most one argument,
 * and the player has any homes at all. For a named home they go on to existence, no teleport
 * already in progress, and no active cooldown. The home's position, rotation and world name are
 * read from the data file. Countdown and cooldown lengths come from the main config and can be
 * zeroed by bypass permissions, and both the teleport and the cooldown go through shared plugin
 * state.
 */
package ch.telridor.warps.Commands.home;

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

public class Home implements CommandExecutor {

    private Main plugin;

    public Home(Main plugin){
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
        if (!player.hasPermission("warps.home")){
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        //Syntax
        if (args.length>1){
            // Only more than one argument is refused here. Zero arguments fall through to the GUI
            // at the end, and exactly one goes to the teleport branch.
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Home.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        //Has homes?
        if (!plugin.data.ymlConfig.contains("homes." + player.getUniqueId())){
            // This runs before the named-home branch, so a player without a homes section gets
            // this message from both "/home" and "/home <name>".
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Home.NoHomes").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        //Teleport to the named home
        if (args.length==1){
            //Exist?
            if (args[0].indexOf(plugin.data.ymlConfig.options().pathSeparator()) >= 0 || !plugin.data.ymlConfig.contains("homes." + player.getUniqueId() + "." + args[0])){
                // A name containing the data file's path separator is treated as missing.
                // Otherwise it could reach into a nested key instead of naming a home.
                Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Home.NoHome").replace("&", "§"));
                player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                return true;
            }

            //Is already teleporting?
            if(plugin.ongoingTeleportation.contains(player)){
                // A player still listed in the plugin's shared ongoingTeleportation list is
                // refused a second teleport.
                Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Home.OngoingTeleportation").replace("&", "§"));
                player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                return true;
            }

            //Cooldown
            if(plugin.cooldown.containsKey(player)){
                // %cooldown% is filled with the value stored for this player in the plugin's
                // cooldown map.
                Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Home.Cooldown").replace("%cooldown%", String.valueOf(plugin.cooldown.get(player))).replace("&", "§"));
                player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                return true;
            }

            //Location
            float x = (float) plugin.data.ymlConfig.getDouble("homes." + player.getUniqueId() + "." + args[0] + ".x");
            float y = (float) plugin.data.ymlConfig.getDouble("homes." + player.getUniqueId() + "." + args[0] + ".y");
            float z = (float) plugin.data.ymlConfig.getDouble("homes." + player.getUniqueId() + "." + args[0] + ".z");
            float yaw = (float) plugin.data.ymlConfig.getDouble("homes." + player.getUniqueId() + "." + args[0] + ".yaw");
            float pitch = (float) plugin.data.ymlConfig.getDouble("homes." + player.getUniqueId() + "." + args[0] + ".pitch");
            String worldName = plugin.data.ymlConfig.getString("homes." + player.getUniqueId() + "." + args[0] + ".world");

            // The world is found by the name saved with the home.
            World world = Bukkit.getWorld(worldName);
            Location location = new Location(world, x, y, z, yaw, pitch);

            // Both lengths come from config.yml, and getInt gives 0 for a missing key. Just below,
            // players holding warps.bypass.countdown or warps.bypass.cooldown have the matching
            // value set to 0.
            int countdown = plugin.getConfig().getInt("Countdowns.Home");
            int cooldown = plugin.getConfig().getInt("Cooldowns.Home");

            //Bypass
            if (player.hasPermission("warps.bypass.countdown"))
                countdown = 0;

            if (player.hasPermission("warps.bypass.cooldown"))
                cooldown = 0;

            //Teleport
            Teleport.beginTeleportation(plugin, player, location, countdown);
            // The cooldown is registered as soon as the teleport has been begun, using 0 for
            // players with the cooldown bypass.
            plugin.cooldownManager.addCooldown(player, cooldown);

            return true;
        }

        //Show GUI
        plugin.gui.HomesGUI(player, 0);

        // Only reached with no arguments.
        return true;
    }
}
