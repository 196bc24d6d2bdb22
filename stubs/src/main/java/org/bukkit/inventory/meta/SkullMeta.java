// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
    String getOwner();

    boolean hasOwner();

    boolean setOwner(String owner);

    SkullMeta clone();
}
