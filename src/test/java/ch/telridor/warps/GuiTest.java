/*
 * Drives the inventory menus: a click line raises an inventory click on a raw slot, and a type
 * line names the anvil's output item. Each opened inventory is printed as the player, its title
 * and its slots, each with material, display name and bracketed lore. opened() picks out the
 * latest such line for a title. opSets builds operator runs that set numbered warps or homes one
 * block apart. Each test then checks that printed content and data.yml.
 */
package ch.telridor.warps;

import static ch.telridor.warps.ServerRun.file;
import static ch.telridor.warps.ServerRun.run;
import static ch.telridor.warps.ServerRun.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GuiTest {

    @TempDir
    Path folder;

    /** The inventory that the player opened last with the line printed. */
    private static String opened(String printed, String player, String title) {
        String start = player + " opens \"" + title + "\": ";
        // lastIndexOf makes the latest opening of that title count, for example the second
        // "Editing warp: shop" after an icon change. The substring runs to the end of that printed
        // line.
        int at = printed.lastIndexOf(start);
        assertTrue(at >= 0, start + " missing in:\n" + printed);
        return printed.substring(at + start.length(), printed.indexOf('\n', at));
    }

    /** An operator, alice, who sets one warp or home after another, each a block further east. */
    private static Object[] opSets(String command, int count, String... then) {
        // Each set opens the icon menu, so a close follows every one. Warp or home p_i stands at i
        // 70 0.
        List<Object> lines = new ArrayList<>(List.of("join alice", "op alice"));
        for (int i = 1; i <= count; i++) {
            lines.addAll(List.of("move alice world " + i + " 70 0", "alice /" + command + " p" + i, "close alice"));
        }
        lines.addAll(Arrays.asList(then));
        return lines.toArray();
    }

    @Test
    void iconIsPickedThroughASearch() throws Exception {
        // /setwarp opens icon page 1. Slot 4 opens the search anvil, typing fills slot 2 and
        // clicking it searches. Slot 12 of the results is DIAMOND.
        String printed = run(folder, "join alice", "op alice", "alice /setwarp shop", "click alice 4", "type alice diamond",
                "click alice 2", "click alice 12");

        assertEquals("0 PAPER \"Search...\"", opened(printed, "alice", "Anvil"));
        assertEquals(DIAMONDS, opened(printed, "alice", "Icons page: 1"));
        // These must be the last lines, with the stop message coming from disabling at the end of
        // input.
        assertTrue(printed.endsWith("alice title:   | Icon successfully changed\nalice sound: ENTITY_PLAYER_LEVELUP\nalice closes the inventory\n"
                + "console message: [WarpsGUI] Plugin has stopped!\n"), printed);
        assertEquals("DIAMOND", file(folder, "data.yml").getString("warps.shop.icon"));
    }

    /**
     * This is the first result page: search in slot 4, up to seven items in 10–16 and Next in 17.
     * There is no Back in 9 on a first page.
     */
    private static final String DIAMONDS = "4 NAME_TAG \"Search...\", 10 DIAMOND_ORE \"\", 11 DIAMOND_BLOCK \"\", 12 DIAMOND \"\", "
            + "13 DIAMOND_SWORD \"\", 14 DIAMOND_PICKAXE \"\", 15 DIAMOND_AXE \"\", 16 DIAMOND_SHOVEL \"\", 17 PAPER \"Next\"";

    @Test
    void iconPagesGoBothWaysWithAndWithoutASearch() throws Exception {
        // Clicks go Next, Next, Back, search "diamond", Next, Back and then slot 11. The expected
        // openings are pages 1, 2, 3, 2, then search pages 1, 2, 1, and slot 11 picks
        // DIAMOND_BLOCK.
        String printed = run(folder, "join alice", "op alice", "alice /sethome base", "click alice 17", "click alice 17",
                "click alice 9", "click alice 4", "type alice diamond", "click alice 2", "click alice 17", "click alice 9", "click alice 11");

        // pages[0] is the text before any icon page, so pages[k] is the k-th icon page opened. The
        // anvil is not counted.
        String[] pages = printed.split("alice opens \"Icons page: ");
        assertTrue(pages[2].startsWith("2\": 4 NAME_TAG \"Search...\", 9 PAPER \"Back\", 10 GRAVEL \"\""), pages[2]);
        assertTrue(pages[3].startsWith("3\": 4 NAME_TAG \"Search...\", 9 PAPER \"Back\", 10 RED_BANNER \"\""), pages[3]);
        assertTrue(pages[4].startsWith("2\": 4 NAME_TAG \"Search...\", 9 PAPER \"Back\", 10 GRAVEL \"\""), pages[4]);
        assertTrue(pages[5].startsWith("1\": " + DIAMONDS + "\n"), pages[5]);
        // The line ends after DIAMOND_HOE, so the eighth and last match gets a page without Next.
        assertTrue(pages[6].startsWith("2\": 4 NAME_TAG \"Search...\", 9 PAPER \"Back\", 10 DIAMOND_HOE \"\"\n"), pages[6]);
        assertTrue(pages[7].startsWith("1\": " + DIAMONDS + "\n"), pages[7]);
        assertEquals("DIAMOND_BLOCK", file(folder, "data.yml").getString("homes." + uuid("alice") + ".base.icon"));
    }

    @Test
    void warpsGuiPagesPastSevenAndAClickTravels() throws Exception {
        // Eight warps fill page 1 with p1–p7 and leave p8 alone on page 2. Slot 10 there is p8,
        // and one second suffices for the teleport, so op alice gets no three-second countdown
        // here.
        String printed = run(folder, opSets("setwarp", 8, "alice /warp", "click alice 17", "click alice 10", "wait 1"));

        String first = opened(printed, "alice", "Warps page: 1");
        assertTrue(first.startsWith("10 BARRIER \"p1\" ( ; x: 1; y: 70; z: 0; world: world), 11 BARRIER \"p2\""), first);
        assertTrue(first.endsWith("16 BARRIER \"p7\" ( ; x: 7; y: 70; z: 0; world: world), 17 PAPER \"Next\""), first);
        assertEquals("9 PAPER \"Back\", 10 BARRIER \"p8\" ( ; x: 8; y: 70; z: 0; world: world)", opened(printed, "alice", "Warps page: 2"));
        // The menu closes before the blindness is applied.
        assertTrue(printed.contains("alice closes the inventory\nalice effect added: BLINDNESS"), printed);
        assertTrue(printed.contains("alice teleport: world 8.0 70.0 0.0"), printed);
    }

    @Test
    void homesGuiPagesPastSevenAndAClickTravels() throws Exception {
        // Alice opens the homes from world_nether, pages Next and Back, and slot 12 on page 1 is
        // the third home, p3 at 3 70 0.
        String printed = run(folder, opSets("sethome", 8, "move alice world_nether 0 0 0", "alice /home", "click alice 17",
                "click alice 9", "click alice 12", "wait 1"));

        String first = opened(printed, "alice", "Homes page: 1");
        assertTrue(first.startsWith("10 RED_BED \"p1\" ( ; x: 1; y: 70; z: 0; world: world)"), first);
        assertTrue(first.endsWith("17 PAPER \"Next\""), first);
        assertEquals("9 PAPER \"Back\", 10 RED_BED \"p8\" ( ; x: 8; y: 70; z: 0; world: world)", opened(printed, "alice", "Homes page: 2"));
        assertTrue(printed.contains("alice teleport: world 3.0 70.0 0.0"), printed);
    }

    @Test
    void editWarpTogglesPermissionPicksIconRenamesAndRemoves() throws Exception {
        // The first editor visit toggles needs-permission (22), opens the icons (4) and picks
        // COBBLESTONE (13). The second visit renames via the anvil (11), types store and confirms
        // (2).
        String printed = run(folder, "join alice", "op alice", "move alice world 6 60 6", "alice /setwarp shop private", "close alice",
                "alice /editwarp shop", "click alice 22", "click alice 4", "click alice 13",
                "alice /editwarp shop", "click alice 11", "type alice store", "click alice 2");

        assertEquals("4 COBBLESTONE \"Change icon\", 11 NAME_TAG \"Rename warp\", 15 BARRIER \"Remove warp\", 22 LIME_BANNER \"Needs permission ON\" (; warps.usewarp.shop)",
                opened(printed, "alice", "Editing warp: shop"));
        // The rename anvil starts with the current name.
        assertEquals("0 PAPER \"shop\"", opened(printed, "alice", "Anvil"));
        assertTrue(printed.contains("alice title:   | Warp successfully renamed"), printed);
        // The rename carries every field to the new key: location, icon, private, creator and
        // needsPermission.
        YamlConfiguration data = file(folder, "data.yml");
        assertFalse(data.contains("warps.shop"));
        assertEquals(6.0, data.getDouble("warps.store.x"));
        assertEquals("COBBLESTONE", data.getString("warps.store.icon"));
        assertTrue(data.getBoolean("warps.store.private"));
        assertEquals(uuid("alice"), data.getString("warps.store.creator"));
        assertTrue(data.getBoolean("warps.store.needsPermission"));

        // This is a fresh run on the saved data: toggling turns the banner OFF, then slot 15
        // removes the warp.
        printed = run(folder, "join alice", "op alice", "alice /editwarp store", "click alice 22", "click alice 15");
        assertTrue(opened(printed, "alice", "Editing warp: store").endsWith("22 RED_BANNER \"Needs permission OFF\""), printed);
        assertTrue(printed.contains("alice title:   | Warp successfully removed"), printed);
        assertFalse(file(folder, "data.yml").contains("warps.store"));
    }

    @Test
    void editHomePicksIconRenamesAndRemoves() throws Exception {
        // The home editor puts the icon at slot 13, and 16 on icon page 1 picks SAND. The last
        // /edithome den proves the renamed home kept that icon.
        String printed = run(folder, "join alice", "op alice", "alice /sethome base", "close alice",
                "alice /edithome base", "click alice 13", "click alice 16", "alice /edithome base", "click alice 11", "type alice den",
                "click alice 2", "alice /edithome den");

        // The home editor has no permission banner.
        assertEquals("11 NAME_TAG \"Rename home\", 13 SAND \"Change icon\", 15 BARRIER \"Remove home\"", opened(printed, "alice", "Editing home: den"));
        assertTrue(printed.contains("alice title:   | Home successfully renamed"), printed);

        printed = run(folder, "join alice", "op alice", "alice /edithome den", "click alice 15");
        assertTrue(printed.contains("alice title:   | Home successfully removed"), printed);
        // Removing the only home drops alice's node.
        assertFalse(file(folder, "data.yml").contains("homes." + uuid("alice")));
    }

    @Test
    void renameRefusesSpacesSeparatorsTheSameNameAndATakenOne() throws Exception {
        List<Object> lines = new ArrayList<>(List.of("join alice", "op alice", "alice /setwarp a", "alice /setwarp b",
                "alice /sethome a", "alice /sethome b"));
        // Each pair renames a to the given text: a space, a dot, its own name and the taken name
        // b. Homes get no dotted case.
        for (String[] edit : new String[][] {{"editwarp", "a b"}, {"editwarp", "a.b"}, {"editwarp", "a"}, {"editwarp", "b"},
                {"edithome", "a b"}, {"edithome", "a"}, {"edithome", "b"}}) {
            lines.addAll(List.of("alice /" + edit[0] + " a", "click alice 11", "type alice " + edit[1], "click alice 2"));
        }
        String printed = run(folder, lines.toArray());

        // Only title lines other than the creation ones are kept, in printed order.
        String refusals = String.join("\n", printed.lines().filter(line -> line.contains("title:") && !line.contains("created")).toList());
        // A dotted name gets the same reply as a space.
        assertEquals(String.join("\n", "alice title:   | Name can't contain spaces", "alice title:   | Name can't contain spaces",
                "alice title:   | Warp is already named that way", "alice title:   | This warp already exists",
                "alice title:   | Name can't contain spaces", "alice title:   | Home is already named that way",
                "alice title:   | You already have this home"), refusals);
        YamlConfiguration data = file(folder, "data.yml");
        // Neither warps nor homes changed, and the key order is kept.
        assertEquals("[a, b]", data.getConfigurationSection("warps").getKeys(false).toString());
        assertEquals("[a, b]", data.getConfigurationSection("homes." + uuid("alice")).getKeys(false).toString());
    }

    @Test
    void warpsGuiShowsAPrivateWarpOnlyToItsCreatorAndHoldersOfWarpsPrivate() throws Exception {
        // Den is alice's private warp, and shop is toggled to need permission. Carol holds
        // warps.private but not warps.usewarp.shop.
        List<String> lines = new ArrayList<>(List.of("join alice", "op alice", "alice /setwarp den private", "alice /setwarp shop", "close alice",
                "alice /editwarp shop", "click alice 22",
                "join carol", "perm carol warps.warp", "perm carol warps.private", "carol /warp", "alice /warp", "close alice"));
        // Seven more warps: bob, who can't see den, has eight, and his page 2 must skip seven he sees.
        for (int i = 1; i <= 7; i++) {
            lines.addAll(List.of("alice /setwarp p" + i, "close alice"));
        }
        lines.addAll(List.of("join bob", "perm bob warps.warp", "bob /warp", "click bob 17"));
        String printed = run(folder, lines.toArray());

        // Bob and carol lack warps.usewarp.shop and see the needs-permission lore line, while op
        // alice does not.
        String shopForBob = "10 BARRIER \"shop\" ( ; x: 0; y: 64; z: 0; world: world; ; Needs permission)";
        assertTrue(opened(printed, "bob", "Warps page: 1").startsWith(shopForBob + ", 11 BARRIER \"p1\""), printed);
        // Bob's page 1 holds shop and p1–p6, so page 2 starts at p7. Den is skipped, not left as a
        // gap.
        assertEquals("9 PAPER \"Back\", 10 BARRIER \"p7\" ( ; x: 0; y: 64; z: 0; world: world)", opened(printed, "bob", "Warps page: 2"));
        String denVisible = "10 BARRIER \"den\" ( ; x: 0; y: 64; z: 0; world: world; PRIVATE), ";
        // substring(2) drops the "10", so carol sees shop moved to slot 11 after den.
        assertEquals(denVisible + "11" + shopForBob.substring(2), opened(printed, "carol", "Warps page: 1"));
        assertEquals(denVisible + "11 BARRIER \"shop\" ( ; x: 0; y: 64; z: 0; world: world)", opened(printed, "alice", "Warps page: 1"));
    }
}
