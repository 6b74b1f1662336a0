/*
 * Handles every inventory click and routes it, by the open view's title, to one of five menus:
 * warp list, home list, warp editor, home editor and icon picker. Each title is rebuilt from the
 * messages config with its placeholder filled in, so a click is handled only when the view matches
 * the page or name the plugin tracks for that player in plugin.gui.playerOffset or plugin.temp.
 * The list menus page by seven entries and start teleports. The editor menus toggle, delete or
 * rename entries in plugin.data and save it. The icon picker writes the chosen material back to
 * the entry held in plugin.temp, and that entry is removed once an action ends in an error, a
 * delete, a rename or an icon change.
 */
package ch.telridor.warps.GUI;

import ch.telridor.anvilgui.AnvilGUI;
import ch.telridor.warps.Main;
import ch.telridor.warps.Utils.Teleport;
import ch.telridor.warps.Utils.Title;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class ClickEvent implements Listener {

    /**
     * Main plugin instance. Every piece of shared state read here is reached through it: GUI
     * offsets and searches, temp edit targets, cooldowns, ongoing teleports, and the data,
     * messages and sounds configs.
     */
    private Main plugin;

    /**
     * Registers this listener with the server's plugin manager as a side effect, so constructing
     * one instance is enough to receive click events; constructing a second would register a
     * second handler.
     */
    public ClickEvent(Main plugin) {
        this.plugin = plugin;

        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Runs for every click in any inventory, and the title checks below are the only filter. Each
     * matching branch cancels the click only when a non-air item was hit.
     */
    @EventHandler
    public void OnInventoryClick(InventoryClickEvent event) {

        // Derives the page number used in titles from the stored offset: no entry or offset 0
        // gives page 1, offset 7 gives (7+7)/7 = 2, and offset 14 gives 3. Titles below are
        // compared using this number, so a view opened at another offset is not recognised.
        int page = 1;
        // getWhoClicked returns a HumanEntity. The cast assumes the clicker is a player, which is
        // also the key type of every per-player map used below.
        Player player = (Player) event.getWhoClicked();

        if (plugin.gui.playerOffset.containsKey(player) && plugin.gui.playerOffset.get(player) > 0) {
            page = (plugin.gui.playerOffset.get(player) + 7) / 7;
        }

        // Warp list: the configured title, with %page% filled in and '&' colour codes turned into
        // '§', so it can compare equal to the rendered view title.
        if (event.getView().getTitle().equals(plugin.messages.ymlConfig.getString("GUI.Warps.Title").replace("%page%", String.valueOf(page)).replace("&", "§"))) {
            // Clicks on empty or air slots return before cancelling, so they are left to normal
            // inventory handling.
            if (event.getCurrentItem() == null || event.getCurrentItem().getType().equals(Material.AIR)) {
                return;
            } else {

                // Cancelling keeps the clicked item in the menu; from here on every click is
                // treated as a menu action.
                event.setCancelled(true);

                // Slot 9 steps back one page of seven entries, but only while the offset is above
                // zero, so this branch never moves it below 0. Slot 17 steps forward with no check
                // here.
                if (event.getRawSlot() == 9 && plugin.gui.playerOffset.get(player) > 0) {
                    plugin.gui.WarpsGUI(player, plugin.gui.playerOffset.get(player) - 7);
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Click")), 1, 1);
                    return;
                } else if (event.getRawSlot() == 17) {
                    plugin.gui.WarpsGUI(player, plugin.gui.playerOffset.get(player) + 7);
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Click")), 1, 1);
                    return;
                } else {

                    // Any other slot is treated as a warp entry. An in-progress teleport is
                    // checked before the cooldown, so a player with both sees the ongoing-teleport
                    // message; either case closes the menu without teleporting.
                    if (plugin.ongoingTeleportation.contains(player)) {
                        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.Warps.OngoingTeleportation").replace("&", "§"));
                        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                        player.closeInventory();
                        return;
                    }

                    // %cooldown% is replaced by the value stored in plugin.cooldown for this
                    // player, converted with String.valueOf.
                    if (plugin.cooldown.containsKey(player)) {
                        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.Warps.Cooldown").replace("%cooldown%", String.valueOf(plugin.cooldown.get(player))).replace("&", "§"));
                        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                        player.closeInventory();
                        return;
                    }

                    // The item's display name is taken as the key under 'warps.'; an item whose
                    // name differs from every stored key stops at the existence check below and
                    // does nothing.
                    String warp = event.getCurrentItem().getItemMeta().getDisplayName();

                    // needsPermission reads as false when absent. When it is true, the player
                    // needs warps.usewarp.<name in lower case>; for example, warp 'Spawn' checks
                    // warps.usewarp.spawn. A denied player hears the error sound, but the menu
                    // stays open.
                    if (plugin.data.ymlConfig.getBoolean("warps." + warp + ".needsPermission")) {
                        if (!player.hasPermission("warps.usewarp." + warp.toLowerCase())) {
                            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                            return;
                        }
                    }

                    // Empty names and names with no stored warp section end the click silently,
                    // after the item has already been cancelled.
                    if (warp.equals("")) return;
                    if (!plugin.data.ymlConfig.contains("warps." + warp)) return;

                    float x;
                    float y;
                    float z;
                    double yaw;
                    double pitch;
                    String worldName;

                    // Coordinates are read as doubles and narrowed to float, and missing keys read
                    // as 0. Bukkit.getWorld returns null when no loaded world has that name, and
                    // the Location is built with whatever it returns.
                    x = (float) plugin.data.ymlConfig.getDouble("warps." + warp + ".x");
                    y = (float) plugin.data.ymlConfig.getDouble("warps." + warp + ".y");
                    z = (float) plugin.data.ymlConfig.getDouble("warps." + warp + ".z");
                    yaw = plugin.data.ymlConfig.getDouble("warps." + warp + ".yaw");
                    pitch = plugin.data.ymlConfig.getDouble("warps." + warp + ".pitch");
                    worldName = plugin.data.ymlConfig.getString("warps." + warp + ".world");
                    World world = Bukkit.getWorld(worldName);
                    Location location = new Location(world, x, y, z, (float) yaw, (float) pitch);

                    // Countdown and cooldown come from the main config, and getInt gives 0 when a
                    // key is missing.
                    int countdown = plugin.getConfig().getInt("Countdowns.Warp");
                    int cooldown = plugin.getConfig().getInt("Cooldowns.Warp");

                    // Each bypass permission zeroes only its own value; for example, a player with
                    // just warps.bypass.countdown still gets the configured cooldown.
                    if (player.hasPermission("warps.bypass.countdown")) {
                        countdown = 0;
                    }
                    if (player.hasPermission("warps.bypass.cooldown")) {
                        cooldown = 0;
                    }

                    // The cooldown is recorded right after the teleport is started rather than
                    // when it finishes, and the menu is closed last.
                    Teleport.beginTeleportation(plugin, player, location, countdown);
                    plugin.cooldownManager.addCooldown(player, cooldown);

                    player.closeInventory();
                }
            }

        }

        // Home list: same paging as the warp list, but entries are looked up under homes.<player
        // UUID>.<name>, so a player reaches only their own homes, and there is no needsPermission
        // check.
        if (event.getView().getTitle().equals(plugin.messages.ymlConfig.getString("GUI.Homes.Title").replace("%page%", String.valueOf(page)).replace("&", "§"))) {
            if (event.getCurrentItem() == null || event.getCurrentItem().getType().equals(Material.AIR)) {
                return;
            } else {

                event.setCancelled(true);

                if (event.getRawSlot() == 9 && plugin.gui.playerOffset.get(player) > 0) {
                    plugin.gui.HomesGUI(player, plugin.gui.playerOffset.get(player) - 7);
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Click")), 1, 1);
                    return;
                } else if (event.getRawSlot() == 17) {
                    plugin.gui.HomesGUI(player, plugin.gui.playerOffset.get(player) + 7);
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Click")), 1, 1);
                    return;
                } else {

                    // Same order as for warps, ongoing teleport first and then cooldown, using the
                    // Homes message keys.
                    if (plugin.ongoingTeleportation.contains(player)) {
                        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.Homes.OngoingTeleportation").replace("&", "§"));
                        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                        player.closeInventory();
                        return;
                    }

                    if (plugin.cooldown.containsKey(player)) {
                        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.Homes.Cooldown").replace("%cooldown%", String.valueOf(plugin.cooldown.get(player))).replace("&", "§"));
                        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                        player.closeInventory();
                        return;
                    }

                    // The display name is the home key within this player's section; empty names
                    // and unknown keys end the click silently.
                    String home = event.getCurrentItem().getItemMeta().getDisplayName();

                    if (home.equals("")) return;
                    if (!plugin.data.ymlConfig.contains("homes." + player.getUniqueId() + "." + home)) return;

                    float x;
                    float y;
                    float z;
                    double yaw;
                    double pitch;
                    String worldName;

                    // Same coordinate read as for warps, rooted at this player's UUID section.
                    x = (float) plugin.data.ymlConfig.getDouble("homes." + player.getUniqueId() + "." + home + ".x");
                    y = (float) plugin.data.ymlConfig.getDouble("homes." + player.getUniqueId() + "." + home + ".y");
                    z = (float) plugin.data.ymlConfig.getDouble("homes." + player.getUniqueId() + "." + home + ".z");
                    yaw = plugin.data.ymlConfig.getDouble("homes." + player.getUniqueId() + "." + home + ".yaw");
                    pitch = plugin.data.ymlConfig.getDouble("homes." + player.getUniqueId() + "." + home + ".pitch");
                    worldName = plugin.data.ymlConfig.getString("homes." + player.getUniqueId() + "." + home + ".world");
                    World world = Bukkit.getWorld(worldName);
                    Location location = new Location(world, x, y, z, (float) yaw, (float) pitch);

                    // Home teleports use their own Countdowns.Home and Cooldowns.Home values but
                    // the same bypass permissions as warps.
                    int countdown = plugin.getConfig().getInt("Countdowns.Home");
                    int cooldown = plugin.getConfig().getInt("Cooldowns.Home");

                    if (player.hasPermission("warps.bypass.countdown")) {
                        countdown = 0;
                    }
                    if (player.hasPermission("warps.bypass.cooldown")) {
                        cooldown = 0;
                    }

                    Teleport.beginTeleportation(plugin, player, location, countdown);
                    plugin.cooldownManager.addCooldown(player, cooldown);

                    player.closeInventory();
                }
            }
        }

        // Warp editor: %warp% is filled from the player's plugin.temp entry. With no entry, a pair
        // with an empty name is used only for this comparison and is not stored in the map.
        if (event.getView().getTitle().equals(plugin.messages.ymlConfig.getString("GUI.EditingWarp.Title").replace("%warp%", plugin.temp.getOrDefault(player, new TravelPair("", TravelType.WARP)).getName()).replace("&", "§"))) {

            if (event.getCurrentItem() == null || event.getCurrentItem().getType().equals(Material.AIR)) {
                return;
            } else {

                event.setCancelled(true);

                // Slot 22 flips needsPermission. getBoolean reads a missing key as false, so the
                // first toggle on a warp without the key writes true. The editor is reopened so it
                // shows the new state, and temp is kept for further edits.
                if (event.getRawSlot() == 22) {

                    plugin.data.ymlConfig.set("warps." + plugin.temp.get(player).getName() + ".needsPermission", !plugin.data.ymlConfig.getBoolean("warps." + plugin.temp.get(player).getName() + ".needsPermission"));
                    plugin.data.saveConfig();

                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Pling")), 1, 1);
                    plugin.gui.EditWarpGUI(player, plugin.temp.get(player).getName());
                    return;

                } else if (event.getRawSlot() == 15) {

                    // Slot 15 deletes the whole warp section by setting it to null, saves, and
                    // clears the edit target before closing.
                    plugin.data.ymlConfig.set("warps." + plugin.temp.get(player).getName(), null);
                    plugin.data.saveConfig();
                    plugin.temp.remove(player);
                    Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.EditingWarp.WarpRemoved").replace("&", "§"));
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Successful")), 1, 1);
                    player.closeInventory();
                    return;

                } else if (event.getRawSlot() == 4) {

                    // Slot 4 opens the icon picker at offset 0 with an empty search. The warp is
                    // checked first because it may have been removed since the editor opened. On
                    // success temp is kept, so the picker knows which warp to update.
                    if (!plugin.data.ymlConfig.contains("warps." + plugin.temp.get(player).getName())) {
                        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.EditingWarp.NoWarp").replace("&", "§"));
                        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                        plugin.temp.remove(player);
                        player.closeInventory();
                        return;
                    }

                    plugin.gui.IconsGUI(player, 0, "");
                    return;

                } else if (event.getRawSlot() == 11) {

                    // Slot 11 opens an anvil text prompt prefilled with the current name. The
                    // rename runs later, inside the click callback, when the player submits.
                    AnvilGUI.Builder builder = new AnvilGUI.Builder();
                    builder.onClick((slot, stateSnapshot) -> {

                        // only react to the output slot
                        if (slot != 2) return Collections.emptyList();

                        // Text and player come from the snapshot rather than the outer event,
                        // since the callback fires after this handler has returned.
                        String newWarp = stateSnapshot.getText();
                        Player replyPlayer = stateSnapshot.getPlayer();

                        // Names with a space or the config's path separator are refused because
                        // the name becomes a path segment; with '.' as the separator, 'a.b' would
                        // be stored as a section b nested under a.
                        if (newWarp.contains(" ") || newWarp.indexOf(plugin.data.ymlConfig.options().pathSeparator()) >= 0) {
                            Title.send(replyPlayer, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.EditingWarp.Spaces").replace("&", "§"));
                            replyPlayer.playSound(replyPlayer.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                            plugin.temp.remove(replyPlayer);
                            return Arrays.asList(AnvilGUI.ResponseAction.close());
                        }

                        // Checks run in order: invalid characters, then an unchanged name, then an
                        // existing warp with the new name. Each failure clears temp and closes the
                        // prompt without touching the data.
                        if (newWarp.equals(plugin.temp.get(replyPlayer).getName())) {
                            Title.send(replyPlayer, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.EditingWarp.AlreadyNamedThatWay").replace("&", "§"));
                            replyPlayer.playSound(replyPlayer.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                            plugin.temp.remove(replyPlayer);
                            return Arrays.asList(AnvilGUI.ResponseAction.close());
                        }

                        if (plugin.data.ymlConfig.contains("warps." + newWarp)) {
                            Title.send(replyPlayer, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.EditingWarp.WarpAlreadyExists").replace("&", "§"));
                            replyPlayer.playSound(replyPlayer.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                            plugin.temp.remove(replyPlayer);
                            return Arrays.asList(AnvilGUI.ResponseAction.close());
                        }

                        // The rename copies fields to the new key and then deletes the old
                        // section. x, y, z, yaw, pitch, world and icon are always copied; creator,
                        // private and needsPermission are copied only when present, and any other
                        // key under the old warp is dropped.
                        String warp = plugin.temp.get(replyPlayer).getName();

                        float x;
                        float y;
                        float z;
                        float yaw;
                        float pitch;
                        String worldName;

                        x = (float) plugin.data.ymlConfig.getDouble("warps." + warp + ".x");
                        y = (float) plugin.data.ymlConfig.getDouble("warps." + warp + ".y");
                        z = (float) plugin.data.ymlConfig.getDouble("warps." + warp + ".z");
                        yaw = (float) plugin.data.ymlConfig.getDouble("warps." + warp + ".yaw");
                        pitch = (float) plugin.data.ymlConfig.getDouble("warps." + warp + ".pitch");
                        worldName = plugin.data.ymlConfig.getString("warps." + warp + ".world");
                        String icon = plugin.data.ymlConfig.getString("warps." + warp + ".icon");

                        plugin.data.ymlConfig.set("warps." + newWarp + ".x", x);
                        plugin.data.ymlConfig.set("warps." + newWarp + ".y", y);
                        plugin.data.ymlConfig.set("warps." + newWarp + ".z", z);
                        plugin.data.ymlConfig.set("warps." + newWarp + ".yaw", yaw);
                        plugin.data.ymlConfig.set("warps." + newWarp + ".pitch", pitch);
                        plugin.data.ymlConfig.set("warps." + newWarp + ".world", worldName);
                        plugin.data.ymlConfig.set("warps." + newWarp + ".icon", icon);

                        if (plugin.data.ymlConfig.contains("warps." + warp + ".creator")) {
                            plugin.data.ymlConfig.set("warps." + newWarp + ".creator", plugin.data.ymlConfig.getString("warps." + warp + ".creator"));
                        }

                        // private is carried over by presence only: the new warp gets true
                        // whenever the old one had the key, whatever its value was.
                        if (plugin.data.ymlConfig.contains("warps." + warp + ".private")) {
                            plugin.data.ymlConfig.set("warps." + newWarp + ".private", true);
                        }

                        if (plugin.data.ymlConfig.contains("warps." + warp + ".needsPermission")) {
                            plugin.data.ymlConfig.set("warps." + newWarp + ".needsPermission", plugin.data.ymlConfig.getBoolean("warps." + warp + ".needsPermission"));
                        }

                        // The old section is removed after all copies, and one save writes both
                        // changes; for example, renaming 'shop' to 'market' leaves only
                        // warps.market.
                        plugin.data.ymlConfig.set("warps." + warp, null);
                        plugin.data.saveConfig();

                        Title.send(replyPlayer, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.EditingWarp.WarpRenamed").replace("&", "§"));
                        replyPlayer.playSound(replyPlayer.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Renamed")), 1, 1);
                        plugin.temp.remove(replyPlayer);
                        return Arrays.asList(AnvilGUI.ResponseAction.close());

                    });

                    // The prefill text, owning plugin and target player are set on the builder
                    // before open shows the prompt.
                    builder.text(plugin.temp.get(player).getName());
                    builder.plugin(plugin);
                    builder.open(player);

                }
            }
        }

        // Home editor: works like the warp editor, with %home%, a HOME placeholder pair and keys
        // under the player's UUID. It has no permission toggle, and its icon button is slot 13
        // instead of 4.
        if (event.getView().getTitle().equals(plugin.messages.ymlConfig.getString("GUI.EditingHome.Title").replace("%home%", plugin.temp.getOrDefault(player, new TravelPair("", TravelType.HOME)).getName()).replace("&", "§"))) {

            if (event.getCurrentItem() == null || event.getCurrentItem().getType().equals(Material.AIR)) {
                return;
            } else {

                event.setCancelled(true);

                if (event.getRawSlot() == 15) {

                    // Deleting the last home leaves an empty homes.<UUID> section, so that section
                    // is checked and removed too, followed by a second save.
                    plugin.data.ymlConfig.set("homes." + player.getUniqueId() + "." + plugin.temp.get(player).getName(), null);
                    plugin.data.saveConfig();
                    plugin.temp.remove(player);

                    ConfigurationSection section = plugin.data.ymlConfig.getConfigurationSection("homes." + player.getUniqueId());
                    if (section.getKeys(false).size() == 0) {
                        plugin.data.ymlConfig.set("homes." + player.getUniqueId(), null);
                        plugin.data.saveConfig();
                    }

                    Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.EditingHome.HomeRemoved").replace("&", "§"));
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Successful")), 1, 1);
                    player.closeInventory();
                    return;

                } else if (event.getRawSlot() == 13) {

                    // Existence is rechecked before opening the icon picker, as for warps, and
                    // temp stays set so the picker updates this home.
                    if (!plugin.data.ymlConfig.contains("homes." + player.getUniqueId() + "." + plugin.temp.get(player).getName())) {
                        Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.EditingHome.NoHome").replace("&", "§"));
                        player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                        plugin.temp.remove(player);
                        player.closeInventory();
                        return;
                    }

                    plugin.gui.IconsGUI(player, 0, "");
                    return;

                } else if (event.getRawSlot() == 11) {

                    // Home rename prompt: same validation order as for warps, with the duplicate
                    // check limited to this player's homes.
                    AnvilGUI.Builder builder = new AnvilGUI.Builder();
                    builder.onClick((slot, stateSnapshot) -> {

                        // only react to the output slot
                        if (slot != 2) return Collections.emptyList();

                        String newHome = stateSnapshot.getText();
                        Player replyPlayer = stateSnapshot.getPlayer();

                        if (newHome.contains(" ") || newHome.indexOf(plugin.data.ymlConfig.options().pathSeparator()) >= 0) {
                            Title.send(replyPlayer, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.EditingHome.Spaces").replace("&", "§"));
                            replyPlayer.playSound(replyPlayer.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                            plugin.temp.remove(replyPlayer);
                            return Arrays.asList(AnvilGUI.ResponseAction.close());
                        }

                        if (newHome.equals(plugin.temp.get(replyPlayer).getName())) {
                            Title.send(replyPlayer, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.EditingHome.AlreadyNamedThatWay").replace("&", "§"));
                            replyPlayer.playSound(replyPlayer.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                            plugin.temp.remove(replyPlayer);
                            return Arrays.asList(AnvilGUI.ResponseAction.close());
                        }

                        if (plugin.data.ymlConfig.contains("homes." + replyPlayer.getUniqueId() + "." + newHome)) {
                            Title.send(replyPlayer, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.EditingHome.HomeAlreadyExists").replace("&", "§"));
                            replyPlayer.playSound(replyPlayer.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                            plugin.temp.remove(replyPlayer);
                            return Arrays.asList(AnvilGUI.ResponseAction.close());
                        }

                        // Only position, world and icon are copied to the new key; no other field
                        // under the old home is carried over. The old key is then removed, and
                        // both changes are saved together.
                        String home = plugin.temp.get(replyPlayer).getName();

                        float x;
                        float y;
                        float z;
                        float yaw;
                        float pitch;
                        String worldName;

                        x = (float) plugin.data.ymlConfig.getDouble("homes." + replyPlayer.getUniqueId() + "." + home + ".x");
                        y = (float) plugin.data.ymlConfig.getDouble("homes." + replyPlayer.getUniqueId() + "." + home + ".y");
                        z = (float) plugin.data.ymlConfig.getDouble("homes." + replyPlayer.getUniqueId() + "." + home + ".z");
                        yaw = (float) plugin.data.ymlConfig.getDouble("homes." + replyPlayer.getUniqueId() + "." + home + ".yaw");
                        pitch = (float) plugin.data.ymlConfig.getDouble("homes." + replyPlayer.getUniqueId() + "." + home + ".pitch");
                        worldName = plugin.data.ymlConfig.getString("homes." + replyPlayer.getUniqueId() + "." + home + ".world");
                        String icon = plugin.data.ymlConfig.getString("homes." + replyPlayer.getUniqueId() + "." + home + ".icon");

                        plugin.data.ymlConfig.set("homes." + replyPlayer.getUniqueId() + "." + newHome + ".x", x);
                        plugin.data.ymlConfig.set("homes." + replyPlayer.getUniqueId() + "." + newHome + ".y", y);
                        plugin.data.ymlConfig.set("homes." + replyPlayer.getUniqueId() + "." + newHome + ".z", z);
                        plugin.data.ymlConfig.set("homes." + replyPlayer.getUniqueId() + "." + newHome + ".yaw", yaw);
                        plugin.data.ymlConfig.set("homes." + replyPlayer.getUniqueId() + "." + newHome + ".pitch", pitch);
                        plugin.data.ymlConfig.set("homes." + replyPlayer.getUniqueId() + "." + newHome + ".world", worldName);
                        plugin.data.ymlConfig.set("homes." + replyPlayer.getUniqueId() + "." + newHome + ".icon", icon);
                        plugin.data.ymlConfig.set("homes." + replyPlayer.getUniqueId() + "." + home, null);
                        plugin.data.saveConfig();

                        Title.send(replyPlayer, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.EditingHome.HomeRenamed").replace("&", "§"));
                        replyPlayer.playSound(replyPlayer.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Renamed")), 1, 1);
                        plugin.temp.remove(replyPlayer);
                        return Arrays.asList(AnvilGUI.ResponseAction.close());

                    });

                    builder.text(plugin.temp.get(player).getName());
                    builder.plugin(plugin);
                    builder.open(player);

                }
            }
        }

        // Icon picker: matched with the same page number as the lists, so its paging uses the
        // offset stored in plugin.gui.playerOffset.
        if (event.getView().getTitle().equals(plugin.messages.ymlConfig.getString("GUI.Icons.Title").replace("%page%", String.valueOf(page)).replace("&", "§"))) {
            if (event.getCurrentItem() == null || event.getCurrentItem().getType().equals(Material.AIR)) {
                return;
            } else {

                event.setCancelled(true);

                // Slot 4 opens a search prompt. It is prefilled with the previous search, or with
                // the configured SearchText when no search or an empty one is stored.
                if (event.getRawSlot() == 4) {

                    String searchString;
                    if (plugin.gui.playerSearch.getOrDefault(player, "").equals("")) {
                        searchString = plugin.messages.ymlConfig.getString("GUI.Icons.SearchText").replace("&", "§");
                    } else {
                        searchString = plugin.gui.playerSearch.get(player);
                    }

                    AnvilGUI.Builder builder = new AnvilGUI.Builder();
                    builder.onClick((slot, stateSnapshot) -> {

                        // only react to the output slot
                        if (slot != 2) return Collections.emptyList();

                        String itemName = stateSnapshot.getText();
                        Player replyPlayer = stateSnapshot.getPlayer();

                        // Submitting restarts the picker at offset 0 with the typed text as its
                        // filter. temp is untouched, so the edit target survives the search.
                        plugin.gui.IconsGUI(replyPlayer, 0, itemName);
                        return Arrays.asList(AnvilGUI.ResponseAction.close());

                    });
                    builder.text(searchString);
                    builder.plugin(plugin);
                    builder.open(player);

                }

                // Paging keeps the current search term. These checks are separate ifs without
                // returns, which works because slots 4, 9, 17 and 10 to 16 never overlap.
                if (event.getRawSlot() == 9) {
                    plugin.gui.IconsGUI(player, plugin.gui.playerOffset.get(player) - 7, plugin.gui.playerSearch.get(player));
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Click")), 1, 1);
                }
                if (event.getRawSlot() == 17) {
                    plugin.gui.IconsGUI(player, plugin.gui.playerOffset.get(player) + 7, plugin.gui.playerSearch.get(player));
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Click")), 1, 1);
                }

                // Raw slots 10 to 16 are the seven item slots of a page. The clicked item's
                // material name becomes the icon, for example STONE.
                if (event.getRawSlot() > 9 && event.getRawSlot() < 17) {

                    // The edit target decides where the icon is written: a HOME pair goes to this
                    // player's home, and any other type goes to the named warp.
                    TravelPair pair = plugin.temp.get(player);

                    if (pair.getType().equals(TravelType.HOME)) {

                        String home = pair.getName();

                        if (!plugin.data.ymlConfig.contains("homes." + player.getUniqueId() + "." + home)) {
                            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.Icons.NoHome").replace("&", "§"));
                            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                            plugin.temp.remove(player);
                            player.closeInventory();
                            return;
                        }

                        plugin.data.ymlConfig.set("homes." + player.getUniqueId() + "." + home + ".icon", event.getCurrentItem().getType().name());

                    } else {

                        String warp = pair.getName();

                        if (!plugin.data.ymlConfig.contains("warps." + warp)) {
                            Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.Icons.NoWarp").replace("&", "§"));
                            player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Error")), 1, 1);
                            plugin.temp.remove(player);
                            player.closeInventory();
                            return;
                        }

                        plugin.data.ymlConfig.set("warps." + warp + ".icon", event.getCurrentItem().getType().name());

                    }

                    // One save covers either branch. temp is cleared after closing, so another
                    // icon change needs the target to be set again.
                    plugin.data.saveConfig();

                    Title.send(player, 10, 40, 10, "", plugin.messages.ymlConfig.getString("GUI.Icons.IconChanged").replace("&", "§"));
                    player.playSound(player.getLocation(), Sound.valueOf(plugin.sounds.ymlConfig.getString("Successful")), 1, 1);
                    player.closeInventory();
                    plugin.temp.remove(player);

                }
            }
        }
    }
}
