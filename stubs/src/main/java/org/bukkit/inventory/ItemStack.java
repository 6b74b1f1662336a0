// Stand-in for the Bukkit server API: a stack of one material, with its meta; every stack here is
// one item.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount) {
        // The amount is ignored here, while Bukkit keeps it.
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** A copy: a change shows on the item only once it is set back. */
    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }
}
