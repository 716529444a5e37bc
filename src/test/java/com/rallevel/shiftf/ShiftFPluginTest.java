/*
 * Drives the plug-in through Bukkit's start, press and tick: enabling logs one line and writes the
 * default config, a sneaking swap-hands press is cancelled while a standing one is not, and
 * configured trigger commands wait for the next tick before they are dispatched. Each test calls
 * Bukkit.start, which first clears the recorded commands and queued tasks.
 */
package com.rallevel.shiftf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Surefire runs this on Spigot/Paper, then on Folia, as the property server says. */
class ShiftFPluginTest {
    private static final Logger LOGGER = Logger.getLogger("ShiftF");
    private final Player steve = new Player("Steve");
    @TempDir
    File plugins;

    @Test
    void enableSavesTheDefaultConfigAndCancelsOnlySneakingSwaps() throws Exception {
        List<String> log = new ArrayList<>();
        // Returning true from add lets each message through while recording it.
        LOGGER.setFilter(record -> log.add(record.getMessage()));
        Bukkit.start(this.plugins);
        assertEquals(List.of("ShiftF enabled on " + System.getProperty("server") + " using Spigot 1.21 API."), log);
        assertTrue(new File(this.plugins, "ShiftF/config.yml").exists());
        assertTrue(Bukkit.press(this.steve, true));
        assertFalse(Bukkit.press(this.steve, false));
        Bukkit.tick();
        assertEquals(List.of(), Bukkit.ISSUED);
    }

    @Test
    void triggerCommandsRunAtTheNextTickAsTheirSender() throws Exception {
        ShiftFPlugin plugin = (ShiftFPlugin) Bukkit.start(this.plugins);
        // Prefixes match in any case, a leading slash and outer spaces are dropped, an untagged
        // line runs as the player, and blank or prefix-only lines issue nothing, as the expected
        // list shows.
        Files.writeString(new File(this.plugins, "ShiftF/config.yml").toPath(), "cancel-hand-swap: false\ntrigger-commands: ["
            + "'[CONSOLE] give %player% diamond', '[player] /spawn %player_uuid%', ' me %player_name% ', ' ', '[console]']");
        plugin.reloadPluginConfig();
        // With cancel-hand-swap off, even a sneaking press is not cancelled, yet it still queues
        // the triggers.
        assertFalse(Bukkit.press(this.steve, true));
        assertEquals(List.of(), Bukkit.ISSUED);
        Bukkit.tick();
        assertEquals(List.of("CONSOLE issued server command: /give Steve diamond",
            "Steve issued server command: /spawn " + this.steve.getUniqueId(),
            "Steve issued server command: /me Steve"), Bukkit.ISSUED);
    }
}
