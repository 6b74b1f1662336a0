/*
 * Writes an old-style config.yml holding homes, warps, spawn and Messages, then runs a server that
 * only enables and stops. It then checks that the locations moved to data.yml, that the old keys
 * left config.yml, and that default config, messages and sounds files were written.
 */
package ch.telridor.warps;

import static ch.telridor.warps.ServerRun.file;
import static ch.telridor.warps.ServerRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @TempDir
    Path folder;

    @Test
    void enablingMovesTheOldDataOutOfConfigAndWritesTheDefaults() throws Exception {
        Path config = folder.resolve("plugins/WarpsGUI/config.yml");
        Files.createDirectories(config.getParent());
        // The old warp names its icon under item, and the old home has no icon at all.
        Files.writeString(config, String.join("\n",
                "homes:",
                "  alice-id:",
                "    base: {x: 1.5, y: 64, z: -3, yaw: 90, pitch: 0, world: world}",
                "warps:",
                "  shop: {x: 10, y: 70, z: 10, yaw: 0, pitch: 0, world: world, item: DIAMOND}",
                "spawn: {x: 5, y: 65, z: 5, yaw: 0, pitch: 0, world: world_nether}",
                "Messages: {Old: text}"));

        String printed = run(folder, "stop");

        assertTrue(printed.contains("console message: [WarpsGUI] Plugin has started!"), printed);
        assertTrue(printed.contains("console message: [WarpsGUI] Plugin has stopped!"), printed);
        YamlConfiguration data = file(folder, "data.yml");
        assertEquals(1.5, data.getDouble("homes.alice-id.base.x"));
        // A migrated home without an icon gets DIRT.
        assertEquals("DIRT", data.getString("homes.alice-id.base.icon"));
        // The old item value becomes the icon.
        assertEquals("DIAMOND", data.getString("warps.shop.icon"));
        assertEquals(70, data.getInt("warps.shop.y"));
        assertEquals("world_nether", data.getString("spawn.world"));
        YamlConfiguration moved = file(folder, "config.yml");
        for (String old : new String[] {"homes", "warps", "spawn", "Messages"}) {
            assertFalse(moved.contains(old), old);
        }
        assertEquals(3, moved.getInt("Countdowns.Warp"));
        assertEquals("&cOnly players can do that", file(folder, "messages.yml").getString("NotPlayer"));
        assertEquals("ENTITY_ITEM_BREAK", file(folder, "sounds.yml").getString("Error"));
    }
}
