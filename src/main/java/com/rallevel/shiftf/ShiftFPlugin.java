/*
 * Turns a sneak-plus-hand-swap key press into configured commands. When a sneaking player swaps
 * hands, the handler may cancel the swap, then parses each configured line. Parsing fills in
 * player placeholders, picks the sender from a case-insensitive "[player]" or "[console]" prefix
 * (the player by default) and drops one leading slash. Each command is then scheduled, on
 * Spigot/Paper through the Bukkit scheduler, or on Folia through schedulers found by reflection.
 * The handler reads the two fields that reloadPluginConfig sets, so that method must run before
 * events are registered, as onEnable does.
 */
package com.rallevel.shiftf;

import org.bstats.bukkit.Metrics;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class ShiftFPlugin extends JavaPlugin implements Listener {
    private static final String PLAYER_PREFIX = "[player]";
    private static final String CONSOLE_PREFIX = "[console]";
    private static final int BSTATS_PLUGIN_ID = 30595;
    /**
     * Worked out once when the class loads, and then used for the log line and for every
     * scheduling choice.
     */
    private static final boolean FOLIA = isFoliaServer();

    private boolean cancelHandSwap;
    private List<String> triggerCommands;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // This must come before registerEvents: until it runs, triggerCommands is null and the
        // handler would throw.
        reloadPluginConfig();

        new Metrics(this, BSTATS_PLUGIN_ID);

        Bukkit.getPluginManager().registerEvents(this, this);

        getLogger().info("ShiftF enabled on " + (FOLIA ? "Folia" : "Spigot/Paper") + " using Spigot 1.21 API.");
    }

    public void reloadPluginConfig() {
        reloadConfig();
        FileConfiguration config = getConfig();
        this.cancelHandSwap = config.getBoolean("cancel-hand-swap", true);
        // The list is copied, so later edits to the loaded config have no effect until this runs
        // again. A missing key gives an empty list.
        this.triggerCommands = new ArrayList<>(config.getStringList("trigger-commands"));
    }

    @EventHandler
    public void onPlayerSwapHandItems(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        if (!player.isSneaking()) {
            return;
        }

        // The swap is cancelled even when no commands are configured.
        if (this.cancelHandSwap) {
            event.setCancelled(true);
        }

        if (this.triggerCommands.isEmpty()) {
            return;
        }

        // Each entry becomes its own scheduled task, queued in list order.
        for (String rawCommand : this.triggerCommands) {
            scheduleConfiguredCommand(player, rawCommand);
        }
    }

    private void scheduleConfiguredCommand(Player player, String rawCommand) {
        if (rawCommand == null) {
            return;
        }

        ConfiguredCommand command = parseConfiguredCommand(player, rawCommand);
        if (command == null) {
            return;
        }

        if (command.runAsConsole()) {
            runConsoleTask(() -> dispatchCommand(Bukkit.getConsoleSender(), command.command()));
            return;
        }

        runPlayerTask(player, () -> dispatchCommand(player, command.command()));
    }

    private ConfiguredCommand parseConfiguredCommand(Player player, String rawCommand) {
        // Placeholders are filled in after trimming and before the prefix check. For example,
        // "[Console] /give %player% diamond" from player Alex becomes the console command "give
        // Alex diamond".
        String commandLine = replacePlaceholders(player, rawCommand.trim());
        if (commandLine.isEmpty()) {
            return null;
        }

        if (startsWithIgnoreCase(commandLine, PLAYER_PREFIX)) {
            String command = stripLeadingSlash(commandLine.substring(PLAYER_PREFIX.length()).trim());
            // A bare prefix with nothing after it gives null, so that entry is skipped.
            return command.isEmpty() ? null : new ConfiguredCommand(false, command);
        }

        if (startsWithIgnoreCase(commandLine, CONSOLE_PREFIX)) {
            String command = stripLeadingSlash(commandLine.substring(CONSOLE_PREFIX.length()).trim());
            return command.isEmpty() ? null : new ConfiguredCommand(true, command);
        }

        // Lines with no prefix run as the player.
        String command = stripLeadingSlash(commandLine);
        return command.isEmpty() ? null : new ConfiguredCommand(false, command);
    }

    private void dispatchCommand(CommandSender sender, String command) {
        if (command.isEmpty()) {
            return;
        }
        Bukkit.dispatchCommand(sender, command);
    }

    private String replacePlaceholders(Player player, String input) {
        return input.replace("%player%", player.getName())
            .replace("%player_name%", player.getName())
            .replace("%player_uuid%", player.getUniqueId().toString());
    }

    private boolean startsWithIgnoreCase(String input, String prefix) {
        // Returns false when the input is shorter than the prefix, rather than throwing.
        return input.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    private String stripLeadingSlash(String command) {
        // Only one slash is removed, so "//wand" becomes "/wand".
        if (command.startsWith("/")) {
            return command.substring(1);
        }
        return command;
    }

    private void runConsoleTask(Runnable task) {
        if (!FOLIA) {
            Bukkit.getScheduler().runTask(this, task);
            return;
        }

        // On Folia, run through the global region scheduler, looked up reflectively
        try {
            // getGlobalRegionScheduler is static, so it is invoked with a null target, and run is
            // then matched on the exact types (Plugin, Consumer).
            Object scheduler = Bukkit.class.getMethod("getGlobalRegionScheduler").invoke(null);
            Method runMethod = scheduler.getClass().getMethod("run", Plugin.class, Consumer.class);
            runMethod.invoke(scheduler, this, (Consumer<Object>) scheduledTask -> task.run());
        } catch (ReflectiveOperationException exception) {
            // Any reflection failure becomes an unchecked exception, which is thrown out of the
            // event handler.
            throw new IllegalStateException("Failed to schedule Folia global task.", exception);
        }
    }

    private void runPlayerTask(Player player, Runnable task) {
        if (!FOLIA) {
            Bukkit.getScheduler().runTask(this, task);
            return;
        }

        // On Folia, run through the player's entity scheduler, looked up reflectively
        try {
            Object scheduler = player.getClass().getMethod("getScheduler").invoke(player);
            Method runMethod = findEntitySchedulerRunMethod(scheduler.getClass());
            // The third parameter is the Runnable slot found by findEntitySchedulerRunMethod, and
            // null is passed for it.
            runMethod.invoke(scheduler, this, (Consumer<Object>) scheduledTask -> task.run(), null);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to schedule Folia player task.", exception);
        }
    }

    /**
     * Matches by shape rather than exact types, because the parameter types are only checked with
     * isAssignableFrom. getMethods covers public inherited methods, and the first match is
     * returned.
     */
    private Method findEntitySchedulerRunMethod(Class<?> schedulerClass) throws NoSuchMethodException {
        for (Method method : schedulerClass.getMethods()) {
            if (!method.getName().equals("run")) {
                continue;
            }

            Class<?>[] parameterTypes = method.getParameterTypes();
            if (parameterTypes.length != 3) {
                continue;
            }

            if (!Plugin.class.isAssignableFrom(parameterTypes[0])) {
                continue;
            }

            if (!Consumer.class.isAssignableFrom(parameterTypes[1])) {
                continue;
            }

            if (!Runnable.class.isAssignableFrom(parameterTypes[2])) {
                continue;
            }

            return method;
        }

        throw new NoSuchMethodException("Unable to find Folia entity scheduler run method.");
    }

    private static boolean isFoliaServer() {
        try {
            // Whether this class can be loaded is the only test used to tell Folia apart from
            // other servers.
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    /**
     * runAsConsole picks the console sender over the player, and command holds the final text with
     * no prefix or leading slash.
     */
    private record ConfiguredCommand(boolean runAsConsole, String command) {
    }
}
