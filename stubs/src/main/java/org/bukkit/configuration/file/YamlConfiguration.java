// Stand-in for the Bukkit server API: a configuration read from and written to YAML text, which
// snakeyaml reads and writes.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    /** The file's configuration; an empty one where the file is missing or cannot be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        if (file.exists()) {
            try {
                configuration.loadFromString(Files.readString(file.toPath()));
            } catch (IOException | YAMLException e) {
                System.err.println("Cannot load " + file + ": " + e.getMessage());
            }
        }
        return configuration;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration configuration = new YamlConfiguration();
        configuration.loadFromString(new BufferedReader(reader).lines().collect(Collectors.joining("\n")));
        return configuration;
    }

    public void loadFromString(String contents) {
        // A top level that is not a map is ignored here, while Bukkit throws
        // InvalidConfigurationException.
        if (new Yaml().load(contents) instanceof Map<?, ?> values) {
            load(values);
        }
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(values());
    }
}
