// Stand-in for the Bukkit server API: the sounds this plug-in names.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_USE,
    BLOCK_NOTE_BLOCK_PLING,
    ENTITY_ENDERMAN_TELEPORT,
    ENTITY_ITEM_BREAK,
    ENTITY_PLAYER_LEVELUP,
    UI_BUTTON_CLICK
}
