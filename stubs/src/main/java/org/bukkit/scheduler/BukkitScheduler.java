package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in of the Bukkit API's scheduler: a task runs at the server's next tick. */
public interface BukkitScheduler {
    void runTask(Plugin plugin, Runnable task);
}
