// Stand-in for the Bukkit server API: a potion effect of a type; it lasts until it is removed.
package org.bukkit.potion;

public class PotionEffect {

    private final PotionEffectType type;

    /**
     * Duration and amplifier are dropped; Bukkit keeps both.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
    }

    public PotionEffectType getType() {
        return type;
    }
}
