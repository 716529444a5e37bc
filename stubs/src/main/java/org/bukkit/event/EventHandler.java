package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in of the Bukkit API's mark on a listener's event handlers. */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
