// Stand-in for the anvil text-input library that the plug-in ships shaded under this package: an
// anvil holding a text, which the player edits; a click on a slot hands the text to onClick,
// and the actions it returns are carried out.
package ch.telridor.anvilgui;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class AnvilGUI implements Listener {

    private final Player player;
    private final Inventory inventory = Bukkit.createInventory(null, InventoryType.ANVIL, "Anvil");
    private final BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler;

    private AnvilGUI(Player player, String text, BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler) {
        this.player = player;
        this.clickHandler = clickHandler;
        ItemStack input = new ItemStack(Material.PAPER, 1);
        ItemMeta meta = input.getItemMeta();
        meta.setDisplayName(text);
        input.setItemMeta(meta);
        inventory.setItem(0, input);
    }

    /** The player's click in this anvil: the text is the renamed output's, else the input's. */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getInventory() != inventory) {
            return;
        }
        event.setCancelled(true);
        ItemStack output = inventory.getItem(2) != null ? inventory.getItem(2) : inventory.getItem(0);
        StateSnapshot snapshot = new StateSnapshot(output.getItemMeta().getDisplayName(), player);
        for (ResponseAction action : clickHandler.apply(event.getRawSlot(), snapshot)) {
            action.accept(this, player);
        }
    }

    /** Closes the anvil only while it is still the player's open inventory. */
    public void closeInventory() {
        InventoryView open = player.getOpenInventory();
        if (open != null && open.getTopInventory() == inventory) {
            // The listener stays registered after closing, unlike AnvilGUI, which unregisters it
            // when the anvil closes.
            player.closeInventory();
        }
    }

    public static class Builder {

        private String text = "";
        private JavaPlugin plugin;
        private BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler;

        public Builder onClick(BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler) {
            this.clickHandler = clickHandler;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder plugin(JavaPlugin plugin) {
            this.plugin = plugin;
            return this;
        }

        public AnvilGUI open(Player player) {
            AnvilGUI gui = new AnvilGUI(player, text, clickHandler);
            // There is no null check on plugin or click handler, unlike AnvilGUI, whose open
            // throws for either.
            Bukkit.getPluginManager().registerEvents(gui, plugin);
            player.openInventory(gui.inventory);
            return gui;
        }
    }

    /** The anvil's text and player at the moment of a click. */
    public static class StateSnapshot {

        private final String text;
        private final Player player;

        public StateSnapshot(String text, Player player) {
            this.text = text;
            this.player = player;
        }

        public String getText() {
            return text;
        }

        public Player getPlayer() {
            return player;
        }
    }

    /** What is done after a click. */
    public interface ResponseAction extends BiConsumer<AnvilGUI, Player> {

        static ResponseAction close() {
            return (gui, player) -> gui.closeInventory();
        }
    }
}
