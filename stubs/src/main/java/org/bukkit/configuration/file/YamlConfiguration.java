/*
 * Paths are plain top-level keys here, unlike Bukkit, where a dotted path reaches into nested
 * sections.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.yaml.snakeyaml.Yaml;

/** Stand-in of the Bukkit API's YAML configuration, read and written with SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new FileReader(file)) {
            config.values.putAll(Objects.requireNonNullElse(new Yaml().load(reader), Map.of()));
        } catch (IOException ignored) {
        }
        return config;
    }

    public boolean isSet(String path) {
        return this.values.containsKey(path);
    }

    public void addDefault(String path, Object value) {
        this.defaults.put(path, value);
    }

    public String getString(String path) {
        return Objects.toString(this.values.getOrDefault(path, this.defaults.get(path)), null);
    }

    public YamlConfigurationOptions options() {
        return this.options;
    }

    public void save(File file) throws IOException {
        Map<String, Object> saved = new LinkedHashMap<>(this.values);
        if (this.options.copyDefaults) {
            this.defaults.forEach(saved::putIfAbsent);
        }
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), this.options.header.replaceAll("(?m)^", "# ") + "\n" + new Yaml().dump(saved));
    }
}
