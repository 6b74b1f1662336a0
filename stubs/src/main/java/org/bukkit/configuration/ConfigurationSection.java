// Stand-in for the Bukkit server API: a section of a configuration, whose values are addressed by
// paths of keys joined with the path separator. A value that is not set is read from the
// configuration's defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigurationSection {

    static final char SEPARATOR = '.';

    private final Map<String, Object> map = new LinkedHashMap<>();
    private final FileConfiguration root;
    /** This section's path from the root, with a separator at its end; "" for the root. */
    private final String path;

    protected ConfigurationSection(FileConfiguration root, String path) {
        this.root = root;
        this.path = path;
    }

    private FileConfiguration root() {
        return root != null ? root : (FileConfiguration) this;
    }

    public ConfigurationOptions options() {
        return root().options();
    }

    /** The keys of this section, and with deep those of the sections below it; a copy. */
    public Set<String> getKeys(boolean deep) {
        // Keys held only by the defaults are left out here, even with copyDefaults set, where
        // Bukkit would add them.
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(child -> keys.add(key + SEPARATOR + child));
            }
        });
        return keys;
    }

    private Object find(String path) {
        int separator = path.indexOf(SEPARATOR);
        if (separator < 0) {
            return map.get(path);
        }
        Object child = map.get(path.substring(0, separator));
        return child instanceof ConfigurationSection section ? section.find(path.substring(separator + 1)) : null;
    }

    public Object get(String path) {
        Object value = find(path);
        FileConfiguration defaults = root().getDefaults();
        return value != null || defaults == null ? value : defaults.get(this.path + path);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** Sets the value, creating the sections on its path; a value that stands in the way of a
     * section is replaced by one. A null value removes what the path holds. */
    public void set(String path, Object value) {
        int separator = path.indexOf(SEPARATOR);
        if (separator < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value);
            }
            return;
        }
        String key = path.substring(0, separator);
        if (!(map.get(key) instanceof ConfigurationSection)) {
            if (value == null) {
                return;
            }
            map.put(key, new ConfigurationSection(root(), this.path + key + SEPARATOR));
        }
        ((ConfigurationSection) map.get(key)).set(path.substring(separator + 1), value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        // Only sections set in this configuration count here; Bukkit also answers for a section
        // that only the defaults hold.
        return find(path) instanceof ConfigurationSection section ? section : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object value : list) {
                if (value != null) {
                    strings.add(value.toString());
                }
            }
        }
        return strings;
    }

    /** Fills this section from nested maps, as a YAML reader gives them. */
    protected void load(Map<?, ?> values) {
        values.forEach((key, value) -> {
            if (value instanceof Map<?, ?> child) {
                ConfigurationSection section = new ConfigurationSection(root(), path + key + SEPARATOR);
                section.load(child);
                map.put(String.valueOf(key), section);
            } else if (value != null) {
                map.put(String.valueOf(key), value);
            }
        });
    }

    /** This section as nested maps, for a YAML writer. */
    protected Map<String, Object> values() {
        Map<String, Object> values = new LinkedHashMap<>();
        map.forEach((key, value) -> values.put(key, value instanceof ConfigurationSection section ? section.values() : value));
        return values;
    }

    /** Sets each value of the defaults that this section does not hold yet. */
    protected void addMissing(ConfigurationSection defaults) {
        defaults.map.forEach((key, value) -> {
            if (value instanceof ConfigurationSection section) {
                map.putIfAbsent(key, new ConfigurationSection(root(), path + key + SEPARATOR));
                if (map.get(key) instanceof ConfigurationSection own) {
                    own.addMissing(section);
                }
            } else {
                map.putIfAbsent(key, value);
            }
        });
    }
}
