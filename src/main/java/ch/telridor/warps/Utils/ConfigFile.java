/*
 * Wraps one YAML file in the plugin's data folder. The constructor loads the file into ymlConfig
 * and writes it straight back. The data, messages or sounds method then registers default keys and
 * saves again, so a new file is filled with defaults and values already in the file are kept.
 * Other classes read values through the public ymlConfig field; Teleport, for example, reads text
 * from a messages instance and sound names from a sounds instance. saveConfig writes the in-memory
 * state to the same file, and reloadConfig replaces that state with a fresh read from disk.
 */
package ch.telridor.warps.Utils;

import ch.telridor.warps.Main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigFile {

    /**
     * Fixed at construction; saveConfig and reloadConfig both use this same path.
     */
    private File ymlFile;
    /**
     * Public and reassigned by reloadConfig, so a reference taken before a reload still points to
     * the old object rather than the reloaded one.
     */
    public FileConfiguration ymlConfig;

    /**
     * name is the file name without its extension; for example, name "sounds" gives sounds.yml
     * directly inside the plugin's data folder.
     */
    public ConfigFile(String name, Main plugin) {
        ymlFile = new File(plugin.getDataFolder() + "/" + name + ".yml");
        // loadConfiguration returns an empty configuration when the file does not exist yet, so
        // the first start works with no file on disk.
        ymlConfig = YamlConfiguration.loadConfiguration(ymlFile);

        // Saving right away creates the file before any defaults are added; the data, messages or
        // sounds call then saves again with its keys.
        saveConfig();
    }

    /**
     * Failures are only printed: callers get no exception or return value, so after a failed write
     * the in-memory state has changed but the file has not.
     */
    public void saveConfig() {
        try {
            ymlConfig.save(ymlFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void data() {
        // Both keys default to an empty string only so that they appear in a new file; addDefault
        // never replaces a value already in the file, so stored warps and homes survive.
        ymlConfig.addDefault("warps", "");
        ymlConfig.addDefault("homes", "");
        // With copyDefaults on, saving writes each default whose key is missing from the file,
        // while keys that are already set keep their values.
        ymlConfig.options().copyDefaults(true);
        saveConfig();
    }

    public void reloadConfig() {
        // The new object carries none of the defaults registered on the old one, so after a reload
        // values come only from the file, and a key missing from the file reads as null through
        // getString.
        ymlConfig = YamlConfiguration.loadConfiguration(ymlFile);
    }

    /**
     * Values use '&' color codes and %name% placeholders that the reading code replaces; Teleport,
     * for example, swaps %seconds% for the remaining count and '&' for '§' before it shows a
     * title.
     */
    public void messages() {
        ymlConfig.addDefault("NotPlayer", "&cOnly players can do that");
        ymlConfig.addDefault("NoPermissions", "&cYou don't have permissions");

        ymlConfig.addDefault("Commands.EditHome.Usage", "&cUse &l/edithome <home>");
        ymlConfig.addDefault("Commands.EditHome.NoHome", "&cYou don't have that home");

        ymlConfig.addDefault("Commands.Home.Usage", "&cUse &l/home <home>");
        ymlConfig.addDefault("Commands.Home.NoHome", "&cYou don't have this home");
        ymlConfig.addDefault("Commands.Home.NoHomes", "&cYou don't have any homes");
        // %cooldown% marks the remaining wait. The same text is repeated under Spawn, Warp and
        // both GUI sections, and each of these keys can be edited on its own.
        ymlConfig.addDefault("Commands.Home.Cooldown", "&cPlease wait &l%cooldown% &r&cseconds");
        ymlConfig.addDefault("Commands.Home.OngoingTeleportation", "&cOngoing teleportation already");

        ymlConfig.addDefault("Commands.RemoveHome.Usage", "&cUse &l/removehome <home>");
        ymlConfig.addDefault("Commands.RemoveHome.NoHome", "&cYou don't have this home");
        ymlConfig.addDefault("Commands.RemoveHome.Successful", "&aHome successfully removed");

        // %limit% stands for the maximum number of homes, and %home% in the Successful text below
        // stands for the new home's name.
        ymlConfig.addDefault("Commands.SetHome.LimitReached", "&cYou can only have &l%limit% &r&chomes");
        ymlConfig.addDefault("Commands.SetHome.Usage", "&cUse &l/sethome <home>");
        ymlConfig.addDefault("Commands.SetHome.HomeAlreadyExists", "&eThis home already exists");
        ymlConfig.addDefault("Commands.SetHome.Successful", "&aHome &l%home% &r&asuccessfully created");

        ymlConfig.addDefault("Commands.TpCancel.Usage", "&cUse &l/tpcancel");
        ymlConfig.addDefault("Commands.TpCancel.NoOngoingTeleportation", "&cNo ongoing teleportation");
        ymlConfig.addDefault("Commands.TpCancel.Successful", "&aTeleportation cancelled");

        ymlConfig.addDefault("Commands.RemoveSpawn.Usage", "&cUse &l/removespawn");
        ymlConfig.addDefault("Commands.RemoveSpawn.Successful", "&aSpawn successfully removed");

        ymlConfig.addDefault("Commands.SetSpawn.Usage", "&cUse &l/setspawn");
        ymlConfig.addDefault("Commands.SetSpawn.Successful", "&aSpawn successfully created");

        ymlConfig.addDefault("Commands.Spawn.Usage", "&cUse &l/spawn");
        ymlConfig.addDefault("Commands.Spawn.NoSpawn", "&cSpawn doesn't exist");
        ymlConfig.addDefault("Commands.Spawn.OngoingTeleportation", "&cOngoing teleportation already");
        ymlConfig.addDefault("Commands.Spawn.Cooldown", "&cPlease wait &l%cooldown% &r&cseconds");

        ymlConfig.addDefault("Commands.EditWarp.Usage", "&cUse &l/editwarp <warp>");
        ymlConfig.addDefault("Commands.EditWarp.NoWarp", "&cThis warp doesn't exist");

        ymlConfig.addDefault("Commands.RemoveWarp.Usage", "&cUse &l/removewarp <warp>");
        ymlConfig.addDefault("Commands.RemoveWarp.NoWarp", "&cThis warp doesn't exist");
        ymlConfig.addDefault("Commands.RemoveWarp.Successful", "&aWarp successfully removed");

        ymlConfig.addDefault("Commands.SetWarp.Usage", "&cUse &l/setwarp <warp>");
        ymlConfig.addDefault("Commands.SetWarp.WarpAlreadyExists", "&eThis warp already exist");
        ymlConfig.addDefault("Commands.SetWarp.Successful", "&aWarp successfully created");

        ymlConfig.addDefault("Commands.Warp.Usage", "&cUse &l/warp");
        ymlConfig.addDefault("Commands.Warp.NoWarps", "&cNo warps exist");
        ymlConfig.addDefault("Commands.Warp.NoWarp", "&cThis warp doesn't exist");
        ymlConfig.addDefault("Commands.Warp.OngoingTeleportation", "&cOngoing teleportation already");
        ymlConfig.addDefault("Commands.Warp.Cooldown", "&cPlease wait &l%cooldown% &r&cseconds");

        ymlConfig.addDefault("Commands.WarpsReload.Usage", "&cUse &l/warpsreload");
        ymlConfig.addDefault("Commands.WarpsReload.Successful", "&9&l[Warps] &r&aConfig files successfully reloaded");

        ymlConfig.addDefault("GUI.Next", "&cNext");
        ymlConfig.addDefault("GUI.Back", "&cBack");

        // %page% goes into the menu title; the Homes and Icons titles below use the same
        // placeholder.
        ymlConfig.addDefault("GUI.Warps.Title", "&f&lWarps &r&8page: &f&l%page%");
        // The list is written with set, but only when the key is absent, which has the same effect
        // as a default: a lore already edited in the file is left untouched. Each entry is one
        // lore line, with %x%, %y%, %z% and %world% as placeholders.
        if (!ymlConfig.contains("GUI.Warps.WarpLore")) {
            List<String> warpLore = new ArrayList<String>();
            warpLore.add(" ");
            warpLore.add("&fx: &9&l%x%");
            warpLore.add("&fy: &9&l%y%");
            warpLore.add("&fz: &9&l%z%");
            warpLore.add("&cworld: &l%world%");
            ymlConfig.set("GUI.Warps.WarpLore", warpLore);
        }
        ymlConfig.addDefault("GUI.Warps.OngoingTeleportation", "&cOngoing teleportation already");
        ymlConfig.addDefault("GUI.Warps.Cooldown", "&cPlease wait &l%cooldown% &r&cseconds");
        ymlConfig.addDefault("GUI.Warps.NeedsPermission", "&4Needs permission");
        ymlConfig.addDefault("GUI.Warps.PrivateWarp", "&4&lPRIVATE");

        ymlConfig.addDefault("GUI.Homes.Title", "&f&lHomes &r&8page: &f&l%page%");
        // Same guarded write as the warp lore, so an edited home lore in the file is kept.
        if (!ymlConfig.contains("GUI.Homes.HomeLore")) {
            List<String> homeLore = new ArrayList<String>();
            homeLore.add(" ");
            homeLore.add("&fx: &9&l%x%");
            homeLore.add("&fy: &9&l%y%");
            homeLore.add("&fz: &9&l%z%");
            homeLore.add("&cworld: &l%world%");
            ymlConfig.set("GUI.Homes.HomeLore", homeLore);
        }
        ymlConfig.addDefault("GUI.Homes.OngoingTeleportation", "&cOngoing teleportation already");
        ymlConfig.addDefault("GUI.Homes.Cooldown", "&cPlease wait &l%cooldown% &r&cseconds");

        ymlConfig.addDefault("GUI.Icons.Title", "&f&lIcons &r&8page: &f&l%page%");
        ymlConfig.addDefault("GUI.Icons.Search", "&f&lSearch...");
        ymlConfig.addDefault("GUI.Icons.SearchText", "Search...");
        ymlConfig.addDefault("GUI.Icons.NoWarp", "&cThis warp doesn't exist");
        ymlConfig.addDefault("GUI.Icons.NoHome", "&cThis home doesn't exist");
        ymlConfig.addDefault("GUI.Icons.IconChanged", "&aIcon successfully changed");

        // %warp% holds the name of the warp being edited; EditingHome uses %home% the same way.
        ymlConfig.addDefault("GUI.EditingWarp.Title", "&f&lEditing warp: &r&8%warp%");
        ymlConfig.addDefault("GUI.EditingWarp.ChangeIcon", "&f&lChange icon");
        ymlConfig.addDefault("GUI.EditingWarp.Rename", "&f&lRename warp");
        ymlConfig.addDefault("GUI.EditingWarp.Remove", "&c&lRemove warp");
        ymlConfig.addDefault("GUI.EditingWarp.WarpRemoved", "&aWarp successfully removed");
        ymlConfig.addDefault("GUI.EditingWarp.NoWarp", "&cThis warp doesn't exist");
        ymlConfig.addDefault("GUI.EditingWarp.Spaces", "&cName can't contain spaces");
        ymlConfig.addDefault("GUI.EditingWarp.AlreadyNamedThatWay", "&eWarp is already named that way");
        ymlConfig.addDefault("GUI.EditingWarp.WarpAlreadyExists", "&cThis warp already exists");
        ymlConfig.addDefault("GUI.EditingWarp.WarpRenamed", "&aWarp successfully renamed");
        ymlConfig.addDefault("GUI.EditingWarp.NeedsPermissionON", "&a&lNeeds permission ON");
        ymlConfig.addDefault("GUI.EditingWarp.NeedsPermissionOFF", "&c&lNeeds permission OFF");

        ymlConfig.addDefault("GUI.EditingHome.Title", "&f&lEditing home: &r&8%home%");
        ymlConfig.addDefault("GUI.EditingHome.ChangeIcon", "&f&lChange icon");
        ymlConfig.addDefault("GUI.EditingHome.Rename", "&f&lRename home");
        ymlConfig.addDefault("GUI.EditingHome.Remove", "&c&lRemove home");
        ymlConfig.addDefault("GUI.EditingHome.HomeRemoved", "&aHome successfully removed");
        ymlConfig.addDefault("GUI.EditingHome.NoHome", "&cThis home doesn't exist");
        ymlConfig.addDefault("GUI.EditingHome.Spaces", "&cName can't contain spaces");
        ymlConfig.addDefault("GUI.EditingHome.AlreadyNamedThatWay", "&eHome is already named that way");
        ymlConfig.addDefault("GUI.EditingHome.HomeAlreadyExists", "&cYou already have this home");
        ymlConfig.addDefault("GUI.EditingHome.HomeRenamed", "&aHome successfully renamed");

        // Read by Teleport, which replaces %seconds% with the count left; a three-second countdown
        // shows 3, then 2, then 1.
        ymlConfig.addDefault("Teleportation.Countdown", "&5Teleporting in &l%seconds% &r&5seconds");
        ymlConfig.addDefault("Teleportation.Teleporting", "&5&lTeleporting");

        // Set before saving, so every message key above that is missing from the file is written
        // out with its default text.
        ymlConfig.options().copyDefaults(true);

        saveConfig();
    }

    /**
     * Values are names of Bukkit Sound constants. Teleport resolves them with Sound.valueOf, so a
     * value that names no constant makes that call throw.
     */
    public void sounds() {
        // This key also appears in messages, but in a separate file, so the two never clash:
        // Teleport takes the text from the messages instance and the sound from this one.
        ymlConfig.addDefault("Teleportation.Countdown", "BLOCK_NOTE_BLOCK_PLING");
        ymlConfig.addDefault("Teleportation.Teleport", "ENTITY_ENDERMAN_TELEPORT");

        ymlConfig.addDefault("Error", "ENTITY_ITEM_BREAK");
        ymlConfig.addDefault("Click", "UI_BUTTON_CLICK");
        ymlConfig.addDefault("Successful", "ENTITY_PLAYER_LEVELUP");
        ymlConfig.addDefault("Renamed", "BLOCK_ANVIL_USE");
        ymlConfig.addDefault("Pling", "BLOCK_NOTE_BLOCK_PLING");

        ymlConfig.options().copyDefaults(true);

        saveConfig();
    }

}
