package ch.telridor.warps.GUI;

import ch.telridor.warps.Main;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the 27-slot menus. Slots 10–16 hold up to 7 entries per page, slot 9 is Back, slot 17 is
 * Next and slot 4 is Search. The offset and search are stored per player so click handlers can
 * rebuild the page.
 */
public class GUI {

    private Main plugin;

    /**
     * Weakly keyed by Player, so entries stay until they are overwritten or the player has left and
     * is no longer held.
     */
    WeakHashMap<Player, String> playerSearch = new WeakHashMap<Player, String>();
    WeakHashMap<Player, Integer> playerOffset = new WeakHashMap<Player, Integer>();

    public GUI(Main plugin) {
        this.plugin = plugin;
    }

    // This method will open a warps gui for offset
    public void WarpsGUI(Player player, int offset) {
        ConfigurationSection warps = plugin.data.ymlConfig.getConfigurationSection("warps");

        // If none warps exist, return
        if(warps == null) {
            return;
        }

        // The offset is recorded before the empty checks below can return. Click handling reads it
        // to move a page forward or back.
        playerOffset.put(player, offset);

        int slot = 10;
        int warpsAlready = 0;
        int totalWarps = 0;

        int page = 1;
        if(offset > 0) {
            // The page number is only used for the title. Offset 7 gives (7+7)/7 = 2, and offset
            // 14 gives 3. Offset 0 keeps page 1.
            page = (offset + 7 ) / 7;
        }

        // Creating the warps GUI
        Inventory Warps = Bukkit.createInventory(null, 27, plugin.messages.ymlConfig.getString("GUI.Warps.Title").replace("%page%", String.valueOf(page)).replace("&", "§"));

        // Loop trough all warps
        for (String warp : warps.getKeys(false)) {
            // Check if the warp is private and if or if not add it to total warps available
            if (plugin.data.ymlConfig.getBoolean("warps." + warp + ".private")) {
                if (player.hasPermission("warps.private")) {
                    totalWarps++;
                } else if (plugin.data.ymlConfig.getString("warps." + warp + ".creator").equals(player.getUniqueId().toString())) {
                    totalWarps++;
                }
            } else {
                totalWarps++;
            }

            // Skip warps until the offset is reached, counting only the warps this viewer can see
            if (totalWarps > offset) {
                // Check if less than 7 warps are in the GUI and if the warp isn't private OR the warp is private and the player has permission or is the creator, then add the warp
                if (warpsAlready < 7 && (!plugin.data.ymlConfig.getBoolean("warps." + warp + ".private") || player.hasPermission("warps.private") || plugin.data.ymlConfig.getString("warps." + warp + ".creator").equals(player.getUniqueId().toString()))) {
                    ArrayList<String> desc = new ArrayList<String>();

                    for (String str : plugin.messages.ymlConfig.getStringList("GUI.Warps.WarpLore")) {
                        // Blank lore lines are dropped instead of kept as spacers.
                        if (!str.isEmpty()) {
                            // getInt truncates the stored double, so the lore shows whole block
                            // coordinates.
                            str = str.replace("%x%", String.valueOf(plugin.data.ymlConfig.getInt("warps." + warp + ".x")));
                            str = str.replace("%y%", String.valueOf(plugin.data.ymlConfig.getInt("warps." + warp + ".y")));
                            str = str.replace("%z%", String.valueOf(plugin.data.ymlConfig.getInt("warps." + warp + ".z")));
                            str = str.replace("%world%", plugin.data.ymlConfig.getString("warps." + warp + ".world"));
                            str = str.replace("&", "§");
                            desc.add(str);
                        }
                    }

                    // Players without access still see the warp listed, with a note about the
                    // permission it needs.
                    if(plugin.data.ymlConfig.getBoolean("warps." + warp + ".needsPermission") && !(player.hasPermission("warps.usewarp." + warp.toLowerCase()))) {
                        desc.add("");
                        desc.add(plugin.messages.ymlConfig.getString("GUI.Warps.NeedsPermission").replace("&", "§"));
                    }

                    if(plugin.data.ymlConfig.getBoolean("warps." + warp + ".private")) {
                        desc.add(plugin.messages.ymlConfig.getString("GUI.Warps.PrivateWarp").replace("&", "§"));
                    }

                    // Material.valueOf throws IllegalArgumentException if the stored icon name is
                    // not a Material constant.
                    Warps.setItem(slot, createGuiItem(warp, desc, Material.valueOf(plugin.data.ymlConfig.getString("warps." + warp + ".icon"))));
                    slot++;
                    warpsAlready++;
                }
            }
        }

        // Check if there are more warps, if true, add the next button
        if(warpsAlready < totalWarps - offset) {
            Warps.setItem(17, createGuiItem(plugin.messages.ymlConfig.getString("GUI.Next").replace("&", "§"), new ArrayList<String>(), Material.PAPER));
        }

        // If offset is greater than 0 a back button will be added
        if(offset > 0) {
            Warps.setItem(9, createGuiItem(plugin.messages.ymlConfig.getString("GUI.Back").replace("&", "§"), new ArrayList<String>(), Material.PAPER));
        }

        // Open the GUI for the player
        player.openInventory(Warps);
    }

    // This method will open a Homes GUI for offset
    public void HomesGUI(Player player, int offset) {
        // Homes are stored per player, under the player's UUID.
        ConfigurationSection homes = plugin.data.ymlConfig.getConfigurationSection("homes." + player.getUniqueId());

        // If no home exist, return
        if(homes == null) {
            return;
        }

        playerOffset.put(player, offset);

        int i = 0;
        int slot = 10;
        int homesAlready = 0;

        int page = 1;
        if(offset > 0) {
            page = (offset + 7) / 7;
        }

        // Creating the Homes GUI
        Inventory Homes = Bukkit.createInventory(null, 27, plugin.messages.ymlConfig.getString("GUI.Homes.Title").replace("%page%", String.valueOf(page)).replace("&", "§"));

        // Loop trough all homes
        for (String home : homes.getKeys(false)) {
            // Skip homes until the offset is reached
            if(i < offset) {
                i++;
            }
            else {
                // Check if less than 7 homes are in the GUI, if true add the home
                if(homesAlready < 7) {
                    ArrayList<String> desc = new ArrayList<String>();

                    for(String str : plugin.messages.ymlConfig.getStringList("GUI.Homes.HomeLore")) {
                        if(!str.isEmpty()) {
                            str = str.replace("%x%", String.valueOf(plugin.data.ymlConfig.getInt("homes." + player.getUniqueId() + "." + home + ".x")));
                            str = str.replace("%y%", String.valueOf(plugin.data.ymlConfig.getInt("homes." + player.getUniqueId() + "." + home + ".y")));
                            str = str.replace("%z%", String.valueOf(plugin.data.ymlConfig.getInt("homes." + player.getUniqueId() + "." + home + ".z")));
                            str = str.replace("%world%", plugin.data.ymlConfig.getString("homes." + player.getUniqueId() + "." + home + ".world"));
                            str = str.replace("&", "§");
                            desc.add(str);
                        }
                    }

                    Homes.setItem(slot, createGuiItem(home, desc, Material.valueOf(plugin.data.ymlConfig.getString("homes." + player.getUniqueId() + "." + home + ".icon"))));
                    slot++;
                    homesAlready++;
                }
            }
        }

        // Check if there are more homes, if true, add the next button
        if(homesAlready < homes.getKeys(false).size() - offset) {
            Homes.setItem(17, createGuiItem(plugin.messages.ymlConfig.getString("GUI.Next").replace("&", "§"), new ArrayList<String>(), Material.PAPER));
        }

        // If offset is greater than 0 a back button will be added
        if(offset > 0) {
            Homes.setItem(9, createGuiItem(plugin.messages.ymlConfig.getString("GUI.Back").replace("&", "§"), new ArrayList<String>(), Material.PAPER));
        }

        // Open the GUI for the player
        player.openInventory(Homes);
    }

    // This method will open a Icons GUI for search and offset
    public void IconsGUI(Player player, int offset, String search) {

        // The search is stored together with the offset, so paging keeps the same filter.
        playerOffset.put(player, offset);
        playerSearch.put(player, search);

        int i = 0;
        int slot = 10;
        int iconsAlready = 0;

        int page = 1;
        if(offset > 0) {
            page = (offset + 7 ) / 7;
        }

        // Creating the Icons GUI
        Inventory Icons = Bukkit.createInventory(null, 27, plugin.messages.ymlConfig.getString("GUI.Icons.Title").replace("%page%", String.valueOf(page)).replace("&", "§"));

        int materialamount = 0;

        // Count all usable materials where it is not AIR, and the search is not empty it will check if the material name is containing the search
        for(Material material : Material.values()) {
            if(!material.equals(Material.AIR) && isItem(material)) {
                // An empty search matches every material. Otherwise matching is a case-insensitive
                // substring test on the enum name.
                if(!search.equals("")) {
                    if(material.name().toLowerCase().contains(search.toLowerCase())) {
                        materialamount++;
                    }
                }
                else {
                    materialamount++;
                }
            }
        }

        // Loop trough all Materials
        for(Material material : Material.values()) {
            // Check if the material is usable and is not AIR
            if(!material.equals(Material.AIR) && isItem(material)) {
                // Check if the search is not empty
                if(!search.equals("")) {
                    // Check if the material is containing the search
                    if(material.name().toLowerCase().contains(search.toLowerCase())) {
                        // Skip materials until the offset is reached
                        if (i < offset) {
                            i++;
                        } else {
                            // Check if less than 7 Icons are in the GUI, if true add the Icon
                            if (iconsAlready < 7) {
                                // An empty name keeps the material's default name, which is how
                                // the player identifies the icon.
                                Icons.setItem(slot, createGuiItem("", new ArrayList<String>(), material));
                                slot++;
                                iconsAlready++;
                            }
                        }
                    }
                }
                else {
                    // Skip materials until the offset is reached
                    if (i < offset) {
                        i++;
                    } else {
                        // Check if less than 7 Icons are in the GUI, if true add the Icon
                        if (iconsAlready < 7) {
                            Icons.setItem(slot, createGuiItem("", new ArrayList<String>(), material));
                            slot++;
                            iconsAlready++;
                        }
                    }
                }
            }
        }

        // Check if there are more Icons, if true, add the next button
        if (iconsAlready < materialamount - offset) {
            Icons.setItem(17, createGuiItem(plugin.messages.ymlConfig.getString("GUI.Next").replace("&", "§"), new ArrayList<String>(), Material.PAPER));
        }

        // If offset is greater than 0 a back button will be added
        if(offset > 0) {
            Icons.setItem(9, createGuiItem(plugin.messages.ymlConfig.getString("GUI.Back").replace("&", "§"), new ArrayList<String>(), Material.PAPER));
        }

        // The search button is always present, even on pages with no results.
        Icons.setItem(4, createGuiItem(plugin.messages.ymlConfig.getString("GUI.Icons.Search").replace("&", "§"), new ArrayList<String>(), Material.NAME_TAG));

        // Open the GUI for the player
        player.openInventory(Icons);
    }

    // This method will open a GUI for editing a specific Warp
    public void EditWarpGUI(Player player, String warp) {
        // Save the warp name and type WARP to a temporary player and warp name storage
        plugin.temp.put(player, new TravelPair(warp, TravelType.WARP));

        // Creating the edit warp GUI
        Inventory EditWarp = Bukkit.createInventory(null, 27,
                plugin.messages.ymlConfig.getString("GUI.EditingWarp.Title").replace("%warp%", warp)
                        .replace("&", "§"));

        // Adding all neccesary items for editing Warps
        EditWarp.setItem(11, createGuiItem(plugin.messages.ymlConfig.getString("GUI.EditingWarp.Rename").replace("&", "§"), new ArrayList<String>(), Material.NAME_TAG));
        // The current icon is displayed in slot 4, and clicking it changes the icon.
        EditWarp.setItem(4, createGuiItem(plugin.messages.ymlConfig.getString("GUI.EditingWarp.ChangeIcon").replace("&", "§"), new ArrayList<String>(), Material.valueOf(plugin.data.ymlConfig.getString("warps." + warp + ".icon"))));
        EditWarp.setItem(15, createGuiItem(plugin.messages.ymlConfig.getString("GUI.EditingWarp.Remove").replace("&", "§"), new ArrayList<String>(), Material.BARRIER));

        if(!(plugin.data.ymlConfig.getBoolean("warps." + warp + ".needsPermission"))) {
            EditWarp.setItem(22, createGuiItem(plugin.messages.ymlConfig.getString("GUI.EditingWarp.NeedsPermissionOFF").replace("&", "§"), new ArrayList<String>(), Material.RED_BANNER));
        }
        else {
            ArrayList<String> desc = new ArrayList<String>();
            desc.add("");
            // The lore shows the exact permission node, lowercased to match the check in Warp.
            desc.add("§fwarps.usewarp." + warp.toLowerCase());

            EditWarp.setItem(22, createGuiItem(plugin.messages.ymlConfig.getString("GUI.EditingWarp.NeedsPermissionON").replace("&", "§"), desc, Material.LIME_BANNER));
        }

        // Open the GUI for the player
        player.openInventory(EditWarp);
    }

    // This method will open a GUI for editing a specific Home
    public void EditHomeGUI(Player player, String home) {
        // Save the home name and type HOME to a temporary player and name storage
        plugin.temp.put(player, new TravelPair(home, TravelType.HOME));

        // Creating the edit home GUI
        Inventory EditHome = Bukkit.createInventory(null, 27,
                plugin.messages.ymlConfig.getString("GUI.EditingHome.Title").replace("%home%", home)
                        .replace("&", "§"));

        // Adding all neccesary items for editing Homes
        EditHome.setItem(11, createGuiItem(plugin.messages.ymlConfig.getString("GUI.EditingHome.Rename").replace("&", "§"), new ArrayList<String>(), Material.NAME_TAG));
        // In the home editor the icon sits in slot 13, unlike slot 4 in the warp editor.
        EditHome.setItem(13, createGuiItem(plugin.messages.ymlConfig.getString("GUI.EditingHome.ChangeIcon").replace("&", "§"), new ArrayList<String>(), Material.valueOf(plugin.data.ymlConfig.getString("homes." + player.getUniqueId() + "." + home + ".icon"))));
        EditHome.setItem(15, createGuiItem(plugin.messages.ymlConfig.getString("GUI.EditingHome.Remove").replace("&", "§"), new ArrayList<String>(), Material.BARRIER));

        // Open the GUI for the player
        player.openInventory(EditHome);
    }

    // Checking if the material is an item
    private boolean isItem(Material material) {
        // Materials that exist only as blocks can't be placed as inventory items, so they are left
        // out of the icon list.
        return material.isItem();
    }

    // Creating an Item for GUI's with name, description and Material
    private ItemStack createGuiItem(String name, ArrayList<String> desc, Material mat) {
        // Every GUI entry is a single item, and the amount has no meaning.
        ItemStack i = new ItemStack(mat, 1);
        ItemMeta iMeta = i.getItemMeta();
        // An empty name or lore leaves the item's defaults untouched, instead of setting an empty
        // value.
        if(!name.equals("")) {
            iMeta.setDisplayName(name);
        }

        if(!desc.isEmpty()) {
            iMeta.setLore(desc);
        }

        i.setItemMeta(iMeta);

        return i;
    }
}
