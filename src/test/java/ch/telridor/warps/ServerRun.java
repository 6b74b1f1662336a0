package ch.telridor.warps;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.Console;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Runs the console on a server folder, as a user types at it, and reads what it printed and what
 * the plug-in's files hold.
 */
final class ServerRun {

    private ServerRun() {
    }

    /** Each line is typed, in order; a Runnable among them is done when the console reaches it. */
    static String run(Path folder, Object... lines) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        BufferedReader typed = new BufferedReader(Reader.nullReader()) {
            int next;

            @Override
            public String readLine() {
                // Runnables run just before the line after them is read, so an edit lands between
                // the commands around it.
                while (next < lines.length && lines[next] instanceof Runnable action) {
                    action.run();
                    next++;
                }
                // Null ends the input, and Console then disables the plug-in as it does on stop.
                return next < lines.length ? (String) lines[next++] : null;
            }
        };
        Console.run(folder.toFile(), typed, new PrintStream(printed, true, StandardCharsets.UTF_8));
        return printed.toString(StandardCharsets.UTF_8);
    }

    static YamlConfiguration file(Path folder, String name) {
        return YamlConfiguration.loadConfiguration(folder.resolve("plugins/WarpsGUI/" + name).toFile());
    }

    /** The UUID a player of that name has on an offline-mode server. */
    static String uuid(String name) {
        return java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
