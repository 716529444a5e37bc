package org.bukkit.command;

/** Stand-in of the Bukkit API's command sender. */
public interface CommandSender {
    String getName();
}
