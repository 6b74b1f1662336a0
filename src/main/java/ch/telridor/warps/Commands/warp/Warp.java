/*
 * Handles the warp command for players. With no argument it opens the warps menu at offset 0. With
 * one argument it checks the named warp under the data file's warps section and starts a teleport
 * there. The checks run in a fixed order: sender type, base permission, argument count, whether
 * any warps exist, the name, an ongoing teleport, cooldown, the per-warp permission and privacy.
 * Each failed check shows a subtitle-only title and plays the configured Error sound. State is
 * shared through the plugin instance: the ongoing-teleport collection, the cooldown map and the
 * cooldown manager.
 */
package ch.telridor.warps.Commands.warp;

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
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class Warp implements CommandExecutor {

    private Main plugin;

    public Warp(Main plugin) {
        this.plugin = plugin;
    }

    // This method is called, when somebody uses our command
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders get a plain chat message, since titles and sounds
        // need a Player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.messages.ymlConfig.getString("NotPlayer").replace("&", "§"));
            return true;
        }

        // Permission check for the player
        if (!(player.hasPermission("warps.warp"))) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
            // Sound.valueOf throws IllegalArgumentException when the configured Error name is not
            // a Sound constant, so the sound config must hold a valid enum name.
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        // Checking the amount of arguments
        if (args.length > 1) {
            // More than one argument is rejected, so a warp name given here can never contain a
            // space.
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Warp.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        // Checking if warps section exists
        ConfigurationSection warps = plugin.data.ymlConfig.getConfigurationSection("warps");
        // getConfigurationSection returns null when there is no warps path at all; that case goes
        // to the else branch.
        if (warps != null) {
            // Checking if there are any warps and if not, sending error
            if (warps.getKeys(false).size() == 0)  {
                Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Warp.NoWarps").replace("&", "§"));
                player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                return true;
            }

            // If command has an argument
            if (args.length == 1) {
                // Checking if the warp exists
                if (args[0].indexOf(plugin.data.ymlConfig.options().pathSeparator()) >= 0 || !plugin.data.ymlConfig.contains("warps." + args[0])) {
                    Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Warp.NoWarp").replace("&", "§"));
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                    return true;
                }

                // Checking if player already has an ongoing teleportation
                if (plugin.ongoingTeleportation.contains(player)) {
                    Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Warp.OngoingTeleportation").replace("&", "§"));
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                    return true;
                }

                // Checking if player is on cooldown
                if (plugin.cooldown.containsKey(player)) {
                    // The %cooldown% placeholder is filled with the raw value stored for this
                    // player in the cooldown map.
                    Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Warp.Cooldown").replace("%cooldown%", String.valueOf(plugin.cooldown.get(player))).replace("&", "§"));
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                    return true;
                }

                // Checking if warp needs permission and if the player has permission
                if (plugin.data.ymlConfig.getBoolean("warps." + args[0] + ".needsPermission") && !(player.hasPermission("warps.usewarp." + args[0].toLowerCase()))) {
                    Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                    return true;
                }

                // Checking if warp is private and if the player is the creator of it or has permissions to use another players private warp
                if (plugin.data.ymlConfig.getBoolean("warps." + args[0] + ".private") && !(player.hasPermission("warps.private")) && !(plugin.data.ymlConfig.getString("warps." + args[0] + ".creator").equals(player.getUniqueId().toString()))) {
                    Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                    return true;
                }

                // Fetching all warp information
                float x = (float) plugin.data.ymlConfig.getDouble("warps." + args[0] + ".x");
                float y = (float) plugin.data.ymlConfig.getDouble("warps." + args[0] + ".y");
                float z = (float) plugin.data.ymlConfig.getDouble("warps." + args[0] + ".z");
                float yaw = (float) plugin.data.ymlConfig.getDouble("warps." + args[0] + ".yaw");
                // Yaw and pitch are floats in Location, so the narrowing cast matches that
                // constructor.
                float pitch = (float) plugin.data.ymlConfig.getDouble("warps." + args[0] + ".pitch");
                String world_name = plugin.data.ymlConfig.getString("warps." + args[0] + ".world");
                // Bukkit.getWorld returns null when no loaded world has this name, and the
                // Location is then built with a null world.
                World world = Bukkit.getWorld(world_name);
                Location location = new Location(world, x, y, z, yaw, pitch);

                int countdown = plugin.getConfig().getInt("Countdowns.Warp");
                int cooldown = plugin.getConfig().getInt("Cooldowns.Warp");

                // Bypass holders pass a countdown of 0 to beginTeleportation.
                if (player.hasPermission("warps.bypass.countdown")) {
                    countdown = 0;
                }

                if (player.hasPermission("warps.bypass.cooldown")) {
                    cooldown = 0;
                }

                Teleport.beginTeleportation(plugin, player, location, countdown);

                // The cooldown is registered in the same call right after the teleport is started,
                // so the cooldown check above blocks a second warp request.
                plugin.cooldownManager.addCooldown(player, cooldown);

            } else {
                // If no argument is added, open a GUI
                plugin.gui.WarpsGUI(player, 0);
            }
        } else {
            // Send the player a message when no warps exist
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.Warp.NoWarps").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
            return true;
        }

        // Reached after a teleport is started or the GUI is opened. Every path returns true, so
        // Bukkit never prints the command's usage text.
        return true;
    }
}
