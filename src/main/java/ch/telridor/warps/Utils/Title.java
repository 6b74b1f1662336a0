/*
 * Sends a title through Player.sendTitle and fills any null timing with 10, 70 or 20 ticks.
 */
package ch.telridor.warps.Utils;

import org.bukkit.entity.Player;

public class Title {

    public static void send(Player p, Integer fadeIn, Integer fadeOut, Integer stay, String title, String subtitle) {
        if (fadeIn == null) {
            fadeIn = 10;
        }
        if (stay == null) {
            stay = 70;
        }
        if (fadeOut == null) {
            fadeOut = 20;
        }
        // A blank title becomes one space whenever a subtitle is given, as with Teleport's
        // subtitle-only calls.
        if ((title == null || title.equals("")) && (subtitle != null && !subtitle.equals(""))) {
            title = " ";
        }

        p.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }

}
