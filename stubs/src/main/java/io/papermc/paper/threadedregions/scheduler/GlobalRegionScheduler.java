package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Stand-in of Paper's global region scheduler: a task runs at the server's next tick. */
public class GlobalRegionScheduler {
    public void run(Plugin plugin, Consumer<Object> task) {
        // The task gets null here, unlike Paper, which passes its ScheduledTask.
        Bukkit.getScheduler().runTask(plugin, () -> task.accept(null));
    }
}
