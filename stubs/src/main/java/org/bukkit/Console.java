// Stand-in for the server program that loads this plug-in: it reads plugin.yml from the class
// path, creates the main class and enables it, then takes lines from standard input that do what
// players and the console would do on a server. `stop` or the end of input disables the plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {

    private final Server server;
    private final JavaPlugin plugin;

    private Console(Server server, JavaPlugin plugin) {
        this.server = server;
        this.plugin = plugin;
    }

    /** The one optional argument is the server folder; the default is the working directory. */
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : ".");
        run(folder, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    public static void run(File folder, BufferedReader in, PrintStream out) throws Exception {
        Server server = new Server(folder, out);
        Bukkit.setServer(server);
        ClassLoader loader = Console.class.getClassLoader();
        String main = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)).getString("main");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        Console console = new Console(server, plugin);
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                console.execute(line.trim());
            } catch (IllegalArgumentException e) {
                out.println("error: " + e.getMessage());
            } catch (Exception e) {
                out.println("error: " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        plugin.onDisable();
    }

    private void execute(String line) {
        if (line.isEmpty()) {
            return;
        }
        String[] words = line.split(" ");
        String verb = words[0];
        if (words.length > 1 && words[1].startsWith("/")) {
            runCommand(verb.equals("console") ? server.getConsoleSender() : online(verb), line.substring(line.indexOf('/') + 1));
            return;
        }
        if (verb.equals("wait") && words.length == 2) {
            // Each second becomes 20 ticks, rounded, so wait 0.5 runs 10 ticks, as a server at
            // full speed would.
            for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) {
                server.tick();
            }
            return;
        }
        if (words.length < 2) {
            throw new IllegalArgumentException("cannot read '" + line + "'");
        }
        String name = words[1];
        if (verb.equals("join") && words.length == 2) {
            Player player = server.getPlayer(name);
            // Every join, first or not, places the player at world 0 64 0, while a real server
            // puts a returning player back where they left.
            player.setLocation(new Location(server.getWorld("world"), 0, 64, 0));
            player.setOnline(true);
            server.print(name + " joined the game");
        } else if (verb.equals("op") && words.length == 2) {
            known(name).setOp(true);
        } else if (verb.equals("perm") && words.length == 3) {
            known(name).grant(words[2]);
        } else if (verb.equals("move") && words.length == 6) {
            World world = server.getWorld(words[2]);
            if (world == null) {
                throw new IllegalArgumentException("no world named " + words[2]);
            }
            online(name).setLocation(new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
        } else if (verb.equals("quit") && words.length == 2) {
            Player player = online(name);
            player.closeInventory();
            player.setOnline(false);
            server.print(name + " left the game");
        } else if (verb.equals("click") && words.length == 3) {
            Player player = online(name);
            server.getPluginManager().callEvent(new InventoryClickEvent(player, openView(player), Integer.parseInt(words[2])));
        } else if (verb.equals("type") && words.length >= 3) {
            type(online(name), line.substring(verb.length() + name.length() + 2));
        } else if (verb.equals("close") && words.length == 2) {
            online(name).closeInventory();
        } else {
            throw new IllegalArgumentException("cannot read '" + line + "'");
        }
    }

    private Player known(String name) {
        if (!server.isKnown(name)) {
            throw new IllegalArgumentException(name + " has never joined");
        }
        return server.getPlayer(name);
    }

    private Player online(String name) {
        Player player = known(name);
        if (!player.isOnline()) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private InventoryView openView(Player player) {
        if (player.getOpenInventory() == null) {
            throw new IllegalArgumentException(player.getName() + " has no open inventory");
        }
        return player.getOpenInventory();
    }

    /** As a server does, runs the command that the plug-in declares under that name. */
    private void runCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        Command command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The player types into an anvil: the server names the item in output slot 2 after the text. */
    private void type(Player player, String text) {
        Inventory anvil = openView(player).getTopInventory();
        if (anvil.getType() != InventoryType.ANVIL) {
            throw new IllegalArgumentException(player.getName() + " has no anvil open");
        }
        ItemStack output = new ItemStack(anvil.getItem(0).getType(), 1);
        ItemMeta meta = output.getItemMeta();
        meta.setDisplayName(text);
        output.setItemMeta(meta);
        anvil.setItem(2, output);
    }
}
