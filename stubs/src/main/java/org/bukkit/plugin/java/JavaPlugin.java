/*
 * Set up through enable rather than by a plug-in loader; getConfig gives null until reloadConfig
 * runs, unlike Bukkit, which loads on first use.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** Stand-in of the Bukkit API's plug-in base class. */
public abstract class JavaPlugin implements Plugin {
    private File dataFolder;
    private boolean enabled;
    private FileConfiguration config;

    public final void enable(File dataFolder) {
        this.dataFolder = dataFolder;
        this.enabled = true;
        onEnable();
    }

    public void onEnable() {
    }

    public void saveDefaultConfig() {
        File file = new File(this.dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        this.dataFolder.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void reloadConfig() {
        // Unlike Bukkit, the jar's config.yml is not added as defaults.
        this.config = YamlConfiguration.loadConfiguration(new File(this.dataFolder, "config.yml"));
    }

    public FileConfiguration getConfig() {
        return this.config;
    }

    @Override
    public File getDataFolder() {
        return this.dataFolder;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(this.dataFolder.getName());
    }
}
