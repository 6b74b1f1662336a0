// Stand-in for the Bukkit server API: the potion effects this plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS, SLOW
}
