// Stand-in for the Bukkit server API: the materials this plug-in names, enough more for several
// pages of icons, and a few that exist only as blocks and so are not items.
package org.bukkit;

public enum Material {
    AIR(false),
    STONE, GRASS_BLOCK, DIRT, COBBLESTONE, OAK_PLANKS, OAK_LOG, SAND, GRAVEL, GLASS,
    WATER(false), LAVA(false), FIRE(false),
    DIAMOND_ORE, DIAMOND_BLOCK, CHEST, TORCH, RED_BED, RED_BANNER, LIME_BANNER, BARRIER,
    DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, DIAMOND_SWORD, DIAMOND_PICKAXE, DIAMOND_AXE,
    DIAMOND_SHOVEL, DIAMOND_HOE, BOW, APPLE, BREAD, COMPASS, CLOCK, BOOK, PAPER, NAME_TAG,
    ENDER_PEARL;

    private final boolean item;

    Material() {
        this(true);
    }

    Material(boolean item) {
        this.item = item;
    }

    public boolean isItem() {
        return item;
    }
}
