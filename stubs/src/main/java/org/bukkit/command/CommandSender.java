// Stand-in for the Bukkit server API: the console or a player, who runs commands.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    boolean hasPermission(String node);

    void sendMessage(String message);
}
