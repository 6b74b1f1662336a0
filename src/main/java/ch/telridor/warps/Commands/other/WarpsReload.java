/*
 * Reloads the plugin's main config and its messages, sounds and data files on command, then
 * reports success in chat.
 */
package ch.telridor.warps.Commands.other;

import ch.telridor.warps.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class WarpsReload implements CommandExecutor {

    private Main plugin;

    public WarpsReload(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        // There is no player check, so the console can reload. Feedback is therefore a chat
        // message rather than a title.
        if (!sender.hasPermission("warps.warpsreload")) {
            sender.sendMessage(plugin.messages.ymlConfig.getString("NoPermissions").replace("&", "§"));
            return true;
        }
        if (args.length > 0) {
            sender.sendMessage(plugin.messages.ymlConfig.getString("Commands.WarpsReload.Usage").replace("&", "§"));
            return true;
        }
        plugin.reloadConfig();
        plugin.messages.reloadConfig();
        plugin.messages.messages();
        plugin.sounds.reloadConfig();
        plugin.sounds.sounds();
        plugin.data.reloadConfig();
        plugin.data.data();
        // The success text is looked up only after the messages reload calls have run.
        sender.sendMessage(plugin.messages.ymlConfig.getString("Commands.WarpsReload.Successful").replace("&", "§"));
        return true;
    }
}
