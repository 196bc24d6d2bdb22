// Stand-in for the HolographicDisplays API (written for this project's console server, not the real one).
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.Location;
import org.bukkit.World;

import com.gmail.filoghost.holographicdisplays.api.line.HologramLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

public interface Hologram {
    TextLine appendTextLine(String text);

    HologramLine getLine(int index);

    void removeLine(int index);

    int size();

    Location getLocation();

    double getX();

    double getY();

    double getZ();

    World getWorld();

    void teleport(Location location);

    void delete();
}
