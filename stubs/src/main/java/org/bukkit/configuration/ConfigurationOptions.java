// Stand-in for the Bukkit server API: the options of a configuration.
package org.bukkit.configuration;

public class ConfigurationOptions {

    private boolean copyDefaults;

    public boolean copyDefaults() {
        return copyDefaults;
    }

    /** With true, a save writes each default that the configuration does not hold. */
    public ConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public char pathSeparator() {
        // Always '.' here, while Bukkit lets the separator be changed.
        return ConfigurationSection.SEPARATOR;
    }
}
