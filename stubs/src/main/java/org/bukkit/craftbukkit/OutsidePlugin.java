// Stand-in for CraftBukkit (written for this project's console server, not the real one).
package org.bukkit.craftbukkit;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The stand-in of an outside plug-in the project talks to (HolographicDisplays, Vault,
 * NametagEdit): present under its name, its API classes do the work. Vault brings an in-memory
 * economy, registered with the services manager as an economy plug-in would do.
 */
public class OutsidePlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        if (getName().equals("Vault")) {
            getServer().getServicesManager().register(Economy.class, new MemoryEconomy(), this, ServicePriority.Normal);
        }
    }
}
