// Stand-in for the Bukkit server API: the server's state (worlds, players, listeners, scheduled
// tasks), where all that a player or the console is shown is printed as one line.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    /** Each task with its next tick and its period. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long currentTick;

    private final CommandSender console = new CommandSender() {
        public String getName() {
            return "console";
        }

        public boolean hasPermission(String node) {
            return true;
        }

        public void sendMessage(String message) {
            show(this, "message: " + message);
        }
    };

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        for (String name : new String[] {"world", "world_nether", "world_the_end"}) {
            worlds.put(name, new World(name));
        }
    }

    public File getFolder() {
        return folder;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** The player of that name, who stays known after leaving, as an offline player. */
    public Player getPlayer(String name) {
        // Never null here: an unknown name makes a new player, while Bukkit returns null for a
        // player who is not online.
        return players.computeIfAbsent(name, Player::new);
    }

    public boolean isKnown(String name) {
        return players.containsKey(name);
    }

    /** Prints what the sender is shown, colour codes left out. */
    public void show(CommandSender sender, String what) {
        out.println(sender.getName() + " " + ChatColor.stripColor(what));
    }

    public void print(String line) {
        out.println(line);
    }

    public void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + delay, period});
    }

    public void cancel(Runnable task) {
        tasks.remove(task);
    }

    /** One server tick (20 a second): runs each task that is due, in the order they began. */
    public void tick() {
        currentTick++;
        for (Runnable task : new ArrayList<>(tasks.keySet())) {
            long[] timing = tasks.get(task);
            if (timing != null && timing[0] <= currentTick) {
                timing[0] += timing[1];
                task.run();
            }
        }
    }
}
