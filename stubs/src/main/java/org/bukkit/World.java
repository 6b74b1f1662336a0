// Stand-in for the Bukkit server API: a world, known by its name. Particles and effects are
// drawn by the game client, which this stand-in does not have, so they show nothing.
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void spawnParticle(Particle particle, Location location, int count) {
    }

    public void playEffect(Location location, Effect effect, int data) {
    }
}
