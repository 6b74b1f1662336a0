/*
 * Creates a warp at the caller's position, named by the first argument and optionally marked
 * private by a second argument. The name is checked for the path separator and for an existing
 * entry under warps. Then the location, the world name and a BARRIER icon value are written, and
 * private warps also get private=true and the creator's UUID. Before saving, the new warp is
 * recorded in plugin.temp for the player as a TravelPair of type WARP, and the icons GUI is opened
 * last. Both branches follow this sequence and differ only in the private keys and the extra
 * permission.
 */
package ch.telridor.warps.Commands.warp;

import ch.telridor.warps.GUI.TravelPair;
import ch.telridor.warps.GUI.TravelType;
import ch.telridor.warps.Main;
import ch.telridor.warps.Utils.Title;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetWarp implements CommandExecutor {

    private Main plugin;

    public SetWarp(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.messages.ymlConfig.getString("NotPlayer").replace("&", "§"));
            return true;
        }
        if (!player.hasPermission("warps.setwarp")) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        // The argument count is checked in two steps. More than two words fails here, and zero
        // words fails below along with a bad name, so both show the Usage title.
        if (args.length > 2) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetWarp.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        // With the default '.' separator, a name such as spawn.hub would write nested keys under
        // warps.spawn.hub, so it is refused. args.length is tested first, so args[0] is never read
        // from an empty array.
        if (args.length == 0 || args[0].indexOf(plugin.data.ymlConfig.options().pathSeparator()) >= 0) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetWarp.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        if (args.length == 2) {
            // The keyword is compared case-insensitively, so "Private" and "PRIVATE" are accepted,
            // while any other second word shows Usage.
            if (!args[1].toLowerCase().equals("private")) {
                Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetWarp.Usage").replace("&", "§"));
                player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
                return true;
            }
            // The extra permission is checked before the name clash, so a player without it sees
            // NoPermissions even if the warp already exists.
            if (!player.hasPermission("warps.setwarp.private")) {
                Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
                player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
                return true;
            }
            // An existing warp is never overwritten, and names that differ only in case count as
            // different warps.
            if (plugin.data.ymlConfig.contains("warps." + args[0])) {
                Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetWarp.WarpAlreadyExists").replace("&", "§"));
                player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
                return true;
            }
            Location location = player.getLocation();
            plugin.data.ymlConfig.set("warps." + args[0] + ".x", (float) location.getX());
            plugin.data.ymlConfig.set("warps." + args[0] + ".y", (float) location.getY());
            plugin.data.ymlConfig.set("warps." + args[0] + ".z", (float) location.getZ());
            plugin.data.ymlConfig.set("warps." + args[0] + ".pitch", location.getPitch());
            plugin.data.ymlConfig.set("warps." + args[0] + ".yaw", location.getYaw());
            plugin.data.ymlConfig.set("warps." + args[0] + ".world", location.getWorld().getName());
            plugin.data.ymlConfig.set("warps." + args[0] + ".icon", "BARRIER");
            // Only private warps get the private and creator keys; public warps created below have
            // neither.
            plugin.data.ymlConfig.set("warps." + args[0] + ".private", true);
            // The creator is stored as a UUID string rather than a player name, so it stays valid
            // after the player changes name.
            plugin.data.ymlConfig.set("warps." + args[0] + ".creator", player.getUniqueId().toString());
            // The entry is keyed by the Player object and stored before the icons GUI opens at the
            // end of this branch.
            plugin.temp.put(player, new TravelPair(args[0], TravelType.WARP));
            plugin.data.saveConfig();
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetWarp.Successful").replace("%warp%", args[0]).replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Successful")), 1F, 1F);
            plugin.gui.IconsGUI(player, 0, "");
            return true;
        }
        // The public branch is reached only with exactly one valid argument. It repeats the
        // duplicate check because the private branch returns before this point.
        if (plugin.data.ymlConfig.contains("warps." + args[0])) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetWarp.WarpAlreadyExists").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        Location location = player.getLocation();
        plugin.data.ymlConfig.set("warps." + args[0] + ".x", (float) location.getX());
        plugin.data.ymlConfig.set("warps." + args[0] + ".y", (float) location.getY());
        plugin.data.ymlConfig.set("warps." + args[0] + ".z", (float) location.getZ());
        plugin.data.ymlConfig.set("warps." + args[0] + ".pitch", location.getPitch());
        plugin.data.ymlConfig.set("warps." + args[0] + ".yaw", location.getYaw());
        plugin.data.ymlConfig.set("warps." + args[0] + ".world", location.getWorld().getName());
        plugin.data.ymlConfig.set("warps." + args[0] + ".icon", "BARRIER");
        plugin.temp.put(player, new TravelPair(args[0], TravelType.WARP));
        plugin.data.saveConfig();
        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.SetWarp.Successful").replace("%warp%", args[0]).replace("&", "§"));
        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Successful")), 1F, 1F);
        plugin.gui.IconsGUI(player, 0, "");
        return true;
    }
}
