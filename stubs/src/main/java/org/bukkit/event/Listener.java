package org.bukkit.event;

/** Stand-in of the Bukkit API's listener. */
public interface Listener {
}
