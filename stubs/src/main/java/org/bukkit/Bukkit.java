/*
 * Unlike the real Bukkit class, start, press and tick drive a simulated server here, and queued
 * tasks run only when tick is called.
 */
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in of the Bukkit API's entry point and of the Minecraft server behind it: main enables the
 * plug-in, then each player named presses F sneaking, then standing.
 */
public final class Bukkit {
    public static final List<String> ISSUED = new ArrayList<>();
    private static final List<Runnable> TASKS = new ArrayList<>();
    private static PluginManager pluginManager;

    public static void main(String[] args) throws Exception {
        start(new File("plugins"));
        for (String name : args) {
            for (boolean sneaking : new boolean[] {true, false}) {
                press(new Player(name), sneaking);
                tick();
            }
        }
    }

    public static JavaPlugin start(File pluginsFolder) throws Exception {
        ISSUED.clear();
        TASKS.clear();
        pluginManager = new PluginManager();
        Map<String, String> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.enable(new File(pluginsFolder, description.get("name")));
        return plugin;
    }

    public static boolean press(Player player, boolean sneaking) throws ReflectiveOperationException {
        player.setSneaking(sneaking);
        PlayerSwapHandItemsEvent event = new PlayerSwapHandItemsEvent(player);
        pluginManager.callEvent(event);
        System.out.println(player.getName() + " pressed F, sneaking " + sneaking + ", swap cancelled " + event.isCancelled());
        return event.isCancelled();
    }

    public static void tick() {
        List<Runnable> due = new ArrayList<>(TASKS);
        TASKS.clear();
        due.forEach(Runnable::run);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        // The plugin argument is ignored, whereas Bukkit refuses tasks from a disabled plug-in.
        return (plugin, task) -> TASKS.add(task);
    }

    public static GlobalRegionScheduler getGlobalRegionScheduler() {
        return new GlobalRegionScheduler();
    }

    public static CommandSender getConsoleSender() {
        return () -> "CONSOLE";
    }

    /**
     * Only prints and records the line, where Bukkit would run the command.
     */
    public static void dispatchCommand(CommandSender sender, String command) {
        String line = sender.getName() + " issued server command: /" + command;
        System.out.println(line);
        ISSUED.add(line);
    }
}
