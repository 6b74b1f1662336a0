// Stand-in for the Bukkit server API: the kinds of inventory that are opened here.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), ANVIL(3);

    private final int defaultSize;

    InventoryType(int defaultSize) {
        this.defaultSize = defaultSize;
    }

    public int getDefaultSize() {
        return defaultSize;
    }
}
