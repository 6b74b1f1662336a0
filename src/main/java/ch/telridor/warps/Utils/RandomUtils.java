package ch.telridor.warps.Utils;

import java.util.Random;

import org.bukkit.util.Vector;

public class RandomUtils {

    private static final Random random = new Random();

    /**
     * A random direction: a vector of length 1 pointing anywhere, which Teleport scales to spread
     * its particles around the player.
     */
    public static Vector getRandomVector() {
        // Each component is uniform over [-1, 1), so the vector lies in a cube before it is
        // normalized.
        double x = random.nextDouble() * 2 - 1;
        double y = random.nextDouble() * 2 - 1;
        double z = random.nextDouble() * 2 - 1;

        return new Vector(x, y, z).normalize();
    }

}
