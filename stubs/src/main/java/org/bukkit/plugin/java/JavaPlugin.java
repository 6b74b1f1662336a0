// Stand-in for the Bukkit server API: the base of a plug-in, with its plugin.yml, its data folder
// plugins/<name>/ under the server folder, its config.yml and its commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {

    private final File dataFolder;
    private final Map<String, Command> commands = new HashMap<>();
    private FileConfiguration config;

    /**
     * Bukkit refuses construction outside its plug-in class loader; this stub builds anywhere,
     * reading plugin.yml from the class path.
     */
    public JavaPlugin() {
        FileConfiguration description = YamlConfiguration.loadConfiguration(resource("plugin.yml"));
        dataFolder = new File(Bukkit.getServer().getFolder(), "plugins/" + description.getString("name"));
        for (String name : description.getConfigurationSection("commands").getKeys(false)) {
            commands.put(name, new Command(name));
        }
    }

    private InputStreamReader resource(String name) {
        InputStream stream = getClass().getClassLoader().getResourceAsStream(name);
        return stream == null ? null : new InputStreamReader(stream, StandardCharsets.UTF_8);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** The command that plugin.yml declares under that name, or null. */
    public Command getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml from the data folder, with the plug-in's own config.yml as defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStreamReader defaults = resource("config.yml");
        if (defaults != null) {
            config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
