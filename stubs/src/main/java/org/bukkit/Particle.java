// Stand-in for the Bukkit server API: the particles this plug-in spawns.
package org.bukkit;

public enum Particle {
    PORTAL, CLOUD
}
