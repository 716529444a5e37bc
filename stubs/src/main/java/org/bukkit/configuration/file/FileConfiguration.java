package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Stand-in of the Bukkit API's file configuration: the top-level keys of a YAML file. */
public abstract class FileConfiguration {
    final Map<String, Object> values = new LinkedHashMap<>();

    public boolean getBoolean(String path, boolean def) {
        return this.values.get(path) instanceof Boolean value ? value : def;
    }

    public List<String> getStringList(String path) {
        return this.values.get(path) instanceof List<?> items
            ? items.stream().filter(Objects::nonNull).map(String::valueOf).toList() : List.of();
    }
}
