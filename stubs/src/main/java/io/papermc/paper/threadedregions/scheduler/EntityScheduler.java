package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;
import org.bukkit.plugin.Plugin;

/** Stand-in of Paper's entity scheduler; a stand-in player is never removed, so retired never runs. */
public class EntityScheduler extends GlobalRegionScheduler {
    public void run(Plugin plugin, Consumer<Object> task, Runnable retired) {
        run(plugin, task);
    }
}
