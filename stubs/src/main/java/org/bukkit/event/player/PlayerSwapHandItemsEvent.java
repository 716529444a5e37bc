package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in of the Bukkit API's event of a player pressing the swap-hands key. */
public class PlayerSwapHandItemsEvent {
    private final Player player;
    private boolean cancelled;

    public PlayerSwapHandItemsEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return this.player;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
