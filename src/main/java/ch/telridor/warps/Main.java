/*
 * Plugin entry point. onEnable creates the cooldown manager, the GUI and the click listener, binds
 * each command name to its executor, and loads config.yml plus the data, messages and sounds
 * files. It then moves homes, warps and spawn left in config.yml in an older layout into the data
 * file. The public fields are state shared through the plugin reference that each command class
 * receives: the three extra files, the temp map, the ongoing-teleport list and the cooldown map.
 * config() must run before moveOldData(), because the data file that receives the moved entries is
 * created there.
 */
package ch.telridor.warps;

import ch.telridor.warps.Commands.home.EditHome;
import ch.telridor.warps.Commands.home.Home;
import ch.telridor.warps.Commands.home.RemoveHome;
import ch.telridor.warps.Commands.home.SetHome;
import ch.telridor.warps.Commands.other.TpCancel;
import ch.telridor.warps.Commands.other.WarpsReload;
import ch.telridor.warps.Commands.spawn.RemoveSpawn;
import ch.telridor.warps.Commands.spawn.SetSpawn;
import ch.telridor.warps.Commands.spawn.Spawn;
import ch.telridor.warps.Commands.warp.EditWarp;
import ch.telridor.warps.Commands.warp.RemoveWarp;
import ch.telridor.warps.Commands.warp.SetWarp;
import ch.telridor.warps.Commands.warp.Warp;
import ch.telridor.warps.GUI.ClickEvent;
import ch.telridor.warps.GUI.GUI;
import ch.telridor.warps.GUI.TravelPair;
import ch.telridor.warps.Utils.ConfigFile;
import ch.telridor.warps.Utils.CooldownManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Prefix for the console messages sent on start and stop.
     */
    public final String chatPrefix = ChatColor.translateAlternateColorCodes('§', "§8[§aWarpsGUI§8] §f");

    //Configs
    public ConfigFile data;
    public ConfigFile messages;
    public ConfigFile sounds;

    //Temporary
    public WeakHashMap<Player, TravelPair> temp = new WeakHashMap<>();
    /**
     * ongoingTeleportation and cooldown hold Player objects by strong reference. The temp map
     * above holds its keys weakly, so its entries can go once a Player object is otherwise
     * unreachable.
     */
    public ArrayList<Player> ongoingTeleportation = new ArrayList<>();
    /**
     * Values here are shown to players through the %cooldown% placeholder in /home.
     */
    public HashMap<Player, Integer> cooldown = new HashMap<>();
    public CooldownManager cooldownManager;

    //GUI
    public GUI gui;

    @Override
    public void onEnable(){
        cooldownManager = new CooldownManager(this);

        //GUI
        gui = new GUI(this);
        // The ClickEvent is constructed with the plugin, and no reference to it is kept here.
        new ClickEvent(this);

        //Commands
        getCommand("setwarp").setExecutor(new SetWarp(this));
        getCommand("warp").setExecutor(new Warp(this));
        getCommand("editwarp").setExecutor(new EditWarp(this));
        getCommand("removewarp").setExecutor(new RemoveWarp(this));

        getCommand("sethome").setExecutor(new SetHome(this));
        getCommand("home").setExecutor(new Home(this));
        getCommand("edithome").setExecutor(new EditHome(this));
        getCommand("removehome").setExecutor(new RemoveHome(this));

        getCommand("setspawn").setExecutor(new SetSpawn(this));
        getCommand("spawn").setExecutor(new Spawn(this));
        getCommand("removespawn").setExecutor(new RemoveSpawn(this));

        getCommand("tpcancel").setExecutor(new TpCancel(this));

        getCommand("warpsreload").setExecutor(new WarpsReload(this));

        //Config
        config();
        // moveOldData writes to data, which config() creates, so the two calls must stay in this
        // order.
        moveOldData();

        Bukkit.getConsoleSender().sendMessage(chatPrefix + "Plugin has started!");
    }

    public void onDisable(){
        Bukkit.getConsoleSender().sendMessage(chatPrefix + "Plugin has stopped!");
    }

    //Config
    private void config(){
        // Reloads config.yml from disk, copies any missing default keys into it and saves, so the
        // file on disk picks up new defaults.
        reloadConfig();
        getConfig().options().copyDefaults(true);
        saveConfig();

        //Config
        data = new ConfigFile("data", this);
        messages = new ConfigFile("messages", this);
        sounds = new ConfigFile("sounds", this);
        // Each extra file is created by name first and then has its own setup method called.
        data.data();
        messages.messages();
        sounds.sounds();
    }

    //Move old data from the main config into the data file
    private void moveOldData(){
        //Homes
        ConfigurationSection homeSection = getConfig().getConfigurationSection("homes");
        // Homes stored as homes.<player>.<home> in config.yml are copied field by field to the
        // same paths in the data file.
        if (homeSection!=null){
            for (String player : homeSection.getKeys(false)){
                ConfigurationSection playersHomesSection = getConfig().getConfigurationSection("homes." + player);
                if(playersHomesSection!=null){
                    for (String home : playersHomesSection.getKeys(false)){
                        float x = (float) getConfig().getDouble("homes." +player+ "." + home + ".x");
                        float y = (float) getConfig().getDouble("homes." +player+ "." + home + ".y");
                        float z = (float) getConfig().getDouble("homes." +player+ "." + home + ".z");
                        float yaw = (float) getConfig().getDouble("homes." +player+ "." + home + ".yaw");
                        float pitch = (float) getConfig().getDouble("homes." +player+ "." + home + ".pitch");
                        String worldName = getConfig().getString("homes." +player+ "." + home + ".world");

                        data.ymlConfig.set("homes." +player+ "." + home + ".x", x);
                        data.ymlConfig.set("homes." +player+ "." + home + ".y", y);
                        data.ymlConfig.set("homes." +player+ "." + home + ".z", z);
                        data.ymlConfig.set("homes." +player+ "." + home + ".yaw", yaw);
                        data.ymlConfig.set("homes." +player+ "." + home + ".pitch", pitch);
                        data.ymlConfig.set("homes." +player+ "." + home + ".world", worldName);
                        // Moved homes get DIRT as their icon, unlike the RED_BED given to new
                        // homes by /sethome.
                        data.ymlConfig.set("homes." +player+ "." + home + ".icon", Material.DIRT.name());

                        // Each home is saved in both files as soon as it is moved, the data file
                        // first, so an interruption leaves it in one file or both and never in
                        // neither.
                        getConfig().set("homes." +player+ "." + home, null);
                        data.saveConfig();
                        saveConfig();

                        // When a player's last home has been moved, that player's now-empty
                        // section is removed at once.
                        ConfigurationSection section = getConfig().getConfigurationSection("homes." +player);
                        if (section.getKeys(false).size()==0){
                            getConfig().set("homes." +player, null);
                            saveConfig();
                        }
                    }
                }
            }
            // Clearing the whole section afterwards also drops player entries that were not
            // sections and so had nothing copied.
            getConfig().set("homes", null);
            saveConfig();
        }

        //Warps
        ConfigurationSection warpSection = getConfig().getConfigurationSection("warps");
        if (warpSection!=null){
            for (String warp : warpSection.getKeys(false)){
                float x = (float) getConfig().getDouble("warps." + warp + ".x");
                float y = (float) getConfig().getDouble("warps." + warp + ".y");
                float z = (float) getConfig().getDouble("warps." + warp + ".z");
                float yaw = (float) getConfig().getDouble("warps." + warp + ".yaw");
                float pitch = (float) getConfig().getDouble("warps." + warp + ".pitch");
                String worldName = getConfig().getString("warps." + warp + ".world");
                // Old warps kept their icon under "item", and it is written to "icon" in the data
                // file.
                String icon = getConfig().getString("warps." +warp+ ".item");

                data.ymlConfig.set("warps." + warp + ".x", x);
                data.ymlConfig.set("warps." + warp + ".y", y);
                data.ymlConfig.set("warps." + warp + ".z", z);
                data.ymlConfig.set("warps." + warp + ".yaw", yaw);
                data.ymlConfig.set("warps." + warp + ".pitch", pitch);
                data.ymlConfig.set("warps." + warp + ".world", worldName);
                data.ymlConfig.set("warps." + warp + ".icon", icon);

                // As with homes, each warp is removed from config.yml and both files are saved
                // before the next warp is handled.
                getConfig().set("warps." + warp, null);
                data.saveConfig();
                saveConfig();

                // After the last warp has been moved, the empty warps section is removed.
                ConfigurationSection section = getConfig().getConfigurationSection("warps");
                if (section.getKeys(false).size()==0){
                    getConfig().set("warps", null);
                    saveConfig();
                }
            }
        }

        //Spawn
        if(getConfig().contains("spawn")){
            // The spawn is moved as six fields, with no icon.
            float x = (float) getConfig().getDouble("spawn.x");
            float y = (float) getConfig().getDouble("spawn.y");
            float z = (float) getConfig().getDouble("spawn.z");
            float yaw = (float) getConfig().getDouble("spawn.yaw");
            float pitch = (float) getConfig().getDouble("spawn.pitch");
            String worldName = getConfig().getString("spawn.world");

            data.ymlConfig.set("spawn.x", x);
            data.ymlConfig.set("spawn.y", y);
            data.ymlConfig.set("spawn.z", z);
            data.ymlConfig.set("spawn.yaw", yaw);
            data.ymlConfig.set("spawn.pitch", pitch);
            data.ymlConfig.set("spawn.world", worldName);

            getConfig().set("spawn", null);
            data.saveConfig();
            saveConfig();
        }

        // Icons, Messages, Sounds and tempwarp are removed from config.yml without being copied
        // anywhere, each followed by its own save.
        if(getConfig().contains("Icons")){
            getConfig().set("Icons", null);
            saveConfig();
        }

        if(getConfig().contains("Messages")){
            getConfig().set("Messages", null);
            saveConfig();
        }

        if(getConfig().contains("Sounds")){
            getConfig().set("Sounds", null);
            saveConfig();
        }

        if(getConfig().contains("tempwarp")){
            getConfig().set("tempwarp", null);
            saveConfig();
        }
    }
}
