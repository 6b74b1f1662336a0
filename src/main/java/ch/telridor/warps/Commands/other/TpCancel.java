/*
 * Handles a player's request to abort a pending teleport. After rejecting console senders and any
 * arguments, it requires the player to be in the plugin's shared ongoingTeleportation collection,
 * removes them from it, strips blindness and slowness, and confirms with a title and sound. Spawn
 * refuses to start a new teleport while the player is in that collection, so removal here is what
 * lets a fresh one begin.
 */
package ch.telridor.warps.Commands.other;

import ch.telridor.warps.Main;
import ch.telridor.warps.Utils.Title;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class TpCancel implements CommandExecutor {

    private Main plugin;

    public TpCancel(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.messages.ymlConfig.getString("NotPlayer").replace("&", "§"));
            return true;
        }
        if (args.length > 0) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.TpCancel.Usage").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        // Membership is checked by Player object, the same key Spawn uses.
        if (!plugin.ongoingTeleportation.contains(player)) {
            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.TpCancel.NoOngoingTeleportation").replace("&", "§"));
            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1F, 1F);
            return true;
        }
        plugin.ongoingTeleportation.remove(player);
        // Both effects are removed unconditionally, including any the player got from another
        // source.
        player.removePotionEffect(PotionEffectType.BLINDNESS);
        player.removePotionEffect(PotionEffectType.SLOW);
        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("Commands.TpCancel.Successful").replace("&", "§"));
        // Success plays the fixed level-up sound, not the configured Successful sound the other
        // commands use.
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1F, 1F);
        return true;
    }
}
