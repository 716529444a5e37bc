/*
 * A class built from a name, unlike Bukkit's Player interface; its UUID comes from the name bytes
 * alone.
 */
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import java.util.UUID;
import org.bukkit.command.CommandSender;

/** Stand-in of the Bukkit API's player. */
public class Player implements CommandSender {
    private final String name;
    private boolean sneaking;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(this.name.getBytes());
    }

    public boolean isSneaking() {
        return this.sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public EntityScheduler getScheduler() {
        return new EntityScheduler();
    }
}
