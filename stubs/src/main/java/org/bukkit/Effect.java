// Stand-in for the Bukkit server API: the effects this plug-in plays.
package org.bukkit;

public enum Effect {
    MOBSPAWNER_FLAMES
}
