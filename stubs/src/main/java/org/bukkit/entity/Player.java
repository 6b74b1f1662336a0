// Stand-in for the Bukkit server API: a player, with a name, an offline-mode UUID, the operator
// flag, granted permissions, a location, potion effects and an open inventory. All that the
// player is shown is printed as one line that starts with the player's name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {

    private final String name;
    private final UUID uniqueId;
    private boolean op;
    private final Set<String> permissions = new HashSet<>();
    private boolean online;
    private Location location;
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private InventoryView openInventory;

    public Player(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** An operator has every permission; anyone else only those granted. */
    public boolean hasPermission(String node) {
        // Bukkit also applies each permission's declared default, so an op can lack a node that
        // defaults to false; here only the op flag and granted nodes count.
        return op || permissions.contains(node);
    }

    public void grant(String node) {
        permissions.add(node);
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Location getLocation() {
        return location.clone();
    }

    /** Where the player walks to: unlike a teleport, nothing is shown. */
    public void setLocation(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    private void show(String what) {
        Bukkit.getServer().show(this, what);
    }

    public void sendMessage(String message) {
        show("message: " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " | " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound: " + sound);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        show("effect added: " + effect.getType());
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) {
            show("effect removed: " + type);
        }
    }

    /**
     * Always moves the player and returns true, where Bukkit fires a teleport event that a
     * listener can cancel, giving false.
     */
    public boolean teleport(Location location) {
        this.location = location.clone();
        show(String.format(Locale.ROOT, "teleport: %s %.1f %.1f %.1f", location.getWorld().getName(), location.getX(), location.getY(), location.getZ()));
        return true;
    }

    public InventoryView getOpenInventory() {
        // Null while nothing is open, where Bukkit gives the player's own inventory view instead.
        return openInventory;
    }

    /** Shows the inventory's title, then each filled slot: number, material, name and lore. */
    public InventoryView openInventory(Inventory inventory) {
        // Opens at once, with no open event that Bukkit would fire and a listener could cancel.
        openInventory = new InventoryView(inventory);
        List<String> slots = new ArrayList<>();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                String lore = meta.getLore().isEmpty() ? "" : " (" + String.join("; ", meta.getLore()) + ")";
                slots.add(slot + " " + item.getType() + " \"" + meta.getDisplayName() + "\"" + lore);
            }
        }
        show("opens \"" + inventory.getTitle() + "\": " + String.join(", ", slots));
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            show("closes the inventory");
        }
    }
}
