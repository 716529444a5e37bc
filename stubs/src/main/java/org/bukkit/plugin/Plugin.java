package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

/** Stand-in of the Bukkit API's plug-in. */
public interface Plugin {
    File getDataFolder();

    boolean isEnabled();

    Logger getLogger();
}
