/*
 * Drives the plug-in's commands by feeding scripted console lines (join, perm, op, move, player
 * commands, wait in seconds) through ServerRun.run, then checks the printed transcript and the
 * saved data.yml. Each test gets a fresh TempDir. A second run on the same folder starts a new
 * server that sees what the first one saved, and the removal checks depend on that. assertInOrder
 * only proves that the expected fragments occur in sequence, not that nothing else lies between
 * them.
 */
package ch.telridor.warps;

import static ch.telridor.warps.ServerRun.file;
import static ch.telridor.warps.ServerRun.run;
import static ch.telridor.warps.ServerRun.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {

    @TempDir
    Path folder;

    /**
     * Each search starts just past the end of the previous match, so a repeated fragment must
     * really occur again. For example, in "ab ab" the lines "ab","ab" match at 0 and then at 3,
     * while a third "ab" fails.
     */
    private static void assertInOrder(String printed, String... lines) {
        int from = 0;
        for (String line : lines) {
            int at = printed.indexOf(line, from);
            assertTrue(at >= 0, "'" + line + "' missing or out of order in:\n" + printed);
            from = at + line.length();
        }
    }

    @Test
    void warpIsSetTravelledToAfterItsCountdownAndRemoved() throws Exception {
        // The warp is set at 10 70 -10 and alice then moves to the origin, so the teleport line
        // proves travel to the stored spot. close shuts the icon menu that /setwarp opens, and
        // wait 3 runs the three-second countdown.
        String printed = run(folder, "join alice", "perm alice warps.setwarp", "perm alice warps.warp", "perm alice warps.removewarp",
                "move alice world 10 70 -10", "alice /setwarp shop", "close alice", "move alice world 0 64 0", "alice /warp shop", "wait 3");

        assertInOrder(printed, "alice title:   | Warp successfully created", "alice opens \"Icons page: 1\"",
                "Teleporting in 3 seconds", "Teleporting in 2 seconds", "Teleporting in 1 seconds", "alice teleport: world 10.0 70.0 -10.0");
        YamlConfiguration data = file(folder, "data.yml");
        assertEquals(-10.0, data.getDouble("warps.shop.z"));
        assertEquals("BARRIER", data.getString("warps.shop.icon"));
        // A warp set without the private argument stores no private key at all, not false.
        assertFalse(data.contains("warps.shop.private"));

        // This second run removes the warp that the first run saved to the same folder.
        run(folder, "join alice", "perm alice warps.removewarp", "alice /removewarp shop");
        assertFalse(file(folder, "data.yml").contains("warps.shop"));
    }

    @Test
    void homeIsSetUnderThePlayerTravelledToAndRemovedWithThePlayersNode() throws Exception {
        // The home lies in world_nether and bob travels from world, so the teleport crosses
        // worlds.
        String printed = run(folder, "join bob", "perm bob warps.sethome", "perm bob warps.home",
                "move bob world_nether 1 2 3", "bob /sethome base", "close bob", "move bob world 0 64 0", "bob /home base", "wait 3");

        assertInOrder(printed, "bob title:   | Home base successfully created", "Teleporting in 1 seconds", "bob teleport: world_nether 1.0 2.0 3.0");
        // Homes sit under the player's offline-mode UUID, and their default icon is RED_BED.
        assertEquals("RED_BED", file(folder, "data.yml").getString("homes." + uuid("bob") + ".base.icon"));

        printed = run(folder, "join bob", "perm bob warps.removehome", "bob /removehome base");
        assertTrue(printed.contains("bob title:   | Home successfully removed"), printed);
        // Removing bob's only home drops his whole node, not just the home key.
        assertFalse(file(folder, "data.yml").contains("homes." + uuid("bob")));
    }

    @Test
    void spawnIsOverwrittenTravelledToAndRemoved() throws Exception {
        // The second /setspawn overwrites the first, which the teleport to 5 75 5 shows. The
        // 10-second wait outlasts the 5-second cooldown seen in the cooldown test, so the last
        // /spawn reports the missing spawn instead of asking alice to wait.
        String printed = run(folder, "join alice", "perm alice warps.setspawn", "perm alice warps.removespawn",
                "move alice world 1 70 1", "alice /setspawn", "move alice world 5 75 5", "alice /setspawn",
                "move alice world 0 64 0", "alice /spawn", "wait 3", "alice /removespawn", "wait 10", "alice /spawn");

        assertInOrder(printed, "Teleporting in 1 seconds", "alice teleport: world 5.0 75.0 5.0",
                "alice title:   | Spawn successfully removed", "alice title:   | Spawn doesn't exist");
        assertFalse(file(folder, "data.yml").contains("spawn"));
    }

    @Test
    void tpcancelStopsTheCountdownAndRemovesItsEffects() throws Exception {
        // Alice's /tpcancel has nothing to cancel. Bob, who has no permissions, starts a spawn
        // countdown, cancels it one second in, and then waits 5 seconds.
        String printed = run(folder, "join alice", "op alice", "alice /setspawn", "alice /tpcancel",
                "join bob", "move bob world 9 9 9", "bob /spawn", "wait 1", "bob /tpcancel", "wait 5");

        // Cancelling removes both effects that the countdown added, after it had already reached 2
        // seconds.
        assertInOrder(printed, "alice title:   | No ongoing teleportation", "bob effect added: BLINDNESS", "bob effect added: SLOW",
                "Teleporting in 2 seconds", "bob effect removed: BLINDNESS", "bob effect removed: SLOW", "bob title:   | Teleportation cancelled");
        // No teleport follows, even after the 5 more seconds.
        assertFalse(printed.contains("bob teleport:"), printed);
    }

    @Test
    void reloadReadsTheEditedMessagesForTheNextReply() throws Exception {
        Path messages = folder.resolve("plugins/WarpsGUI/messages.yml");
        // This is a Runnable among the lines, so it runs only once the console reaches it. By then
        // enabling has written the default messages.yml that it edits.
        Runnable edit = () -> {
            try {
                Files.writeString(messages, Files.readString(messages).replace("&cSpawn doesn", "&cNo spawn here, it doesn"));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        };

        // Carol lacks warps.warpsreload, so her reload fails and her /spawn still shows the old
        // text. Bob's reload makes the edited text show.
        String printed = run(folder, "join bob", "perm bob warps.warpsreload", "join carol", edit,
                "carol /warpsreload", "carol /spawn", "bob /warpsreload", "bob /spawn");

        assertInOrder(printed, "carol message: You don't have permissions", "carol title:   | Spawn doesn't exist",
                "bob message: [Warps] Config files successfully reloaded", "bob title:   | No spawn here, it doesn't exist");
        // The console reloads without any permission grant.
        assertTrue(run(folder, "console /warpsreload").contains("console message: [Warps] Config files successfully reloaded"));
    }

    @Test
    void homeLimitIsTheHighestGrantedOrUnlimited() throws Exception {
        // Bob has no homelimit node and gets 1 home. Carol holds limits 3 and 2 and gets the
        // higher, 3: a and b succeed, a.b is refused with the usage, c succeeds and d is refused.
        // Dave's unlimited node lets him set both homes.
        String printed = run(folder, "join bob", "perm bob warps.sethome", "bob /sethome a", "bob /sethome b",
                "join carol", "perm carol warps.sethome", "perm carol warps.homelimit.3", "perm carol warps.homelimit.2",
                "carol /sethome a", "carol /sethome b", "carol /sethome a.b", "carol /sethome c", "carol /sethome d",
                "join dave", "perm dave warps.sethome", "perm dave warps.homelimit.unlimited", "dave /sethome a", "dave /sethome b");

        assertInOrder(printed, "bob title:   | You can only have 1 homes", "carol title:   | Use /sethome <home>", "carol title:   | You can only have 3 homes");
        YamlConfiguration data = file(folder, "data.yml");
        // The dotted name must not have been stored as a nested a.b path.
        assertFalse(data.contains("homes." + uuid("carol") + ".a.b"));
        assertEquals(1, data.getConfigurationSection("homes." + uuid("bob")).getKeys(false).size());
        assertEquals(3, data.getConfigurationSection("homes." + uuid("carol")).getKeys(false).size());
        assertEquals(2, data.getConfigurationSection("homes." + uuid("dave")).getKeys(false).size());
    }

    @Test
    void privateWarpIsForItsCreatorAndHoldersOfWarpsPrivate() throws Exception {
        // Alice's first private /setwarp is refused before she gets warps.setwarp.private. After
        // the grant, "Private" in mixed case is accepted. Bob, with only warps.warp, is refused.
        // Carol, who holds warps.private, and alice, the creator, both travel.
        String printed = run(folder, "join alice", "perm alice warps.setwarp", "perm alice warps.warp", "alice /setwarp den private",
                "perm alice warps.setwarp.private", "move alice world 4 4 4", "alice /setwarp den Private", "close alice",
                "join bob", "perm bob warps.warp", "bob /warp den",
                "join carol", "perm carol warps.warp", "perm carol warps.private", "carol /warp den", "alice /warp den", "wait 3");

        assertInOrder(printed, "alice title:   | You don't have permissions", "alice title:   | Warp successfully created",
                "bob title:   | You don't have permissions", "carol teleport: world 4.0 4.0 4.0", "alice teleport: world 4.0 4.0 4.0");
        // Bob's refusal comes before any countdown effect is applied.
        assertFalse(printed.contains("bob effect"), printed);
        YamlConfiguration data = file(folder, "data.yml");
        assertTrue(data.getBoolean("warps.den.private"));
        assertEquals(uuid("alice"), data.getString("warps.den.creator"));
    }

    @Test
    void warpThatNeedsPermissionAsksForItsLowerCaseNode() throws Exception {
        Path data = folder.resolve("plugins/WarpsGUI/data.yml");
        Files.createDirectories(data.getParent());
        // This data.yml is written before the run, so the plug-in loads a warp with
        // needsPermission already set.
        Files.writeString(data, "warps:\n  Vault: {x: 7, y: 70, z: 7, yaw: 0, pitch: 0, world: world, icon: CHEST, needsPermission: true}\n");

        // The node granted is the lower-case warps.usewarp.vault, and it admits the warp named
        // Vault.
        String printed = run(folder, "join bob", "perm bob warps.warp", "bob /warp Vault", "perm bob warps.usewarp.vault", "bob /warp Vault", "wait 3");

        assertInOrder(printed, "bob title:   | You don't have permissions", "bob teleport: world 7.0 70.0 7.0");
    }

    @Test
    void teleportIsRefusedDuringACountdownAndTheCooldownUnlessBypassed() throws Exception {
        // Alice's /home and /spawn during her running countdown are both refused. After it ends,
        // /home hits the 5-second cooldown. Bob holds both bypass nodes, so each /spawn teleports
        // at once, and the moves back to 8 8 8 make each teleport show.
        String printed = run(folder, "join alice", "perm alice warps.setspawn", "perm alice warps.sethome", "perm alice warps.home",
                "alice /setspawn", "alice /sethome base", "close alice", "alice /spawn", "wait 1", "alice /home base", "alice /spawn",
                "wait 3", "alice /home base",
                "join bob", "perm bob warps.bypass.countdown", "perm bob warps.bypass.cooldown", "move bob world 8 8 8",
                "bob /spawn", "wait 1", "move bob world 8 8 8", "bob /spawn", "wait 1");

        assertInOrder(printed, "alice title:   | Ongoing teleportation already", "alice title:   | Ongoing teleportation already",
                "alice teleport:", "alice title:   | Please wait 5 seconds", "bob teleport: world 0.0 64.0 0.0", "bob teleport: world 0.0 64.0 0.0");
        assertFalse(printed.contains("bob title:   | Please wait"), printed);
        assertFalse(printed.contains("bob title:   | Teleporting in"), printed);
    }

    @Test
    void playerWhoLeavesDuringTheCountdownIsNotTeleported() throws Exception {
        // Alice quits one second into the countdown. After 3 more seconds she rejoins, and
        // /tpcancel finds nothing ongoing, so quitting ended the countdown without a teleport.
        String printed = run(folder, "join alice", "perm alice warps.setspawn", "alice /setspawn", "move alice world 3 3 3",
                "alice /spawn", "wait 1", "quit alice", "wait 3", "join alice", "alice /tpcancel");

        assertInOrder(printed, "Teleporting in 2 seconds", "alice left the game", "alice title:   | No ongoing teleportation");
        assertFalse(printed.contains("alice teleport:"), printed);
    }

    @Test
    void wrongSendersPermissionsArgumentsAndNamesGetTheirReplies() throws Exception {
        // The lines run in this order: console senders refused, carol refused for permissions,
        // carol (now op) given usage replies for wrong argument counts, then replies for warps,
        // homes and a spawn that don't exist. The sethome/close pair gives carol a home, so /home
        // x reports that named home as missing.
        String printed = run(folder, "console /warp", "console /sethome a",
                "join carol", "carol /setwarp x", "carol /home", "carol /removespawn", "op carol",
                "carol /setwarp a b c", "carol /setwarp a public", "carol /warp a b", "carol /home a b", "carol /spawn x",
                "carol /removehome", "carol /tpcancel now", "carol /warpsreload x",
                "carol /warp", "carol /home x", "carol /spawn", "carol /sethome h", "close carol", "carol /home x",
                "carol /setwarp w", "close carol", "carol /warp x", "carol /removewarp x", "carol /editwarp x", "carol /edithome x");

        assertInOrder(printed, "console message: Only players can do that", "console message: Only players can do that",
                "carol title:   | You don't have permissions", "carol title:   | You don't have permissions", "carol title:   | You don't have permissions",
                "Use /setwarp <warp>", "Use /setwarp <warp>", "Use /warp", "Use /home <home>", "Use /spawn",
                "Use /removehome <home>", "Use /tpcancel", "carol message: Use /warpsreload",
                "No warps exist", "You don't have any homes", "Spawn doesn't exist", "You don't have this home",
                "This warp doesn't exist", "This warp doesn't exist", "This warp doesn't exist", "You don't have that home");
        // The console prints "error:" only when a line throws, so no command may fail that way.
        assertFalse(printed.contains("error:"), printed);
    }
}
