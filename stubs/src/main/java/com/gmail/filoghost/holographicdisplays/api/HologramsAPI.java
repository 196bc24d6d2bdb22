// Stand-in for the HolographicDisplays API (written for this project's console server, not the real one).
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;

import com.gmail.filoghost.holographicdisplays.api.line.HologramLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

/** Holograms are kept in a list; the console line "holograms" prints them through describe(). */
public final class HologramsAPI {
    private static final List<SimpleHologram> HOLOGRAMS = new ArrayList<SimpleHologram>();

    private HologramsAPI() {
    }

    /**
     * HolographicDisplays rejects a null plugin, a source without a world and creation off the
     * main thread, but this stub checks none of these; a null source still fails at clone().
     */
    public static Hologram createHologram(Plugin plugin, Location source) {
        SimpleHologram hologram = new SimpleHologram(plugin, source.clone());
        HOLOGRAMS.add(hologram);
        return hologram;
    }

    public static Collection<Hologram> getHolograms(Plugin plugin) {
        List<Hologram> result = new ArrayList<Hologram>();
        for (SimpleHologram hologram : HOLOGRAMS) {
            if (hologram.plugin == plugin) {
                result.add(hologram);
            }
        }
        return result;
    }

    /** One line per hologram: "[hologram] WORLD X Y Z: line | line". Empty when there is none. */
    public static String describe() {
        StringBuilder builder = new StringBuilder();
        for (SimpleHologram hologram : HOLOGRAMS) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            Location at = hologram.location;
            builder.append(String.format(Locale.ROOT, "[hologram] %s %.1f %.1f %.1f:",
                    at.getWorld() == null ? "?" : at.getWorld().getName(), at.getX(), at.getY(), at.getZ()));
            for (int i = 0; i < hologram.lines.size(); i++) {
                builder.append(i == 0 ? " " : " | ").append(hologram.lines.get(i).text);
            }
        }
        return builder.toString();
    }

    /** A new server starts without holograms. */
    public static void reset() {
        HOLOGRAMS.clear();
    }

    private static final class SimpleHologram implements Hologram {
        final Plugin plugin;
        Location location;
        final List<SimpleTextLine> lines = new ArrayList<SimpleTextLine>();
        boolean deleted;

        SimpleHologram(Plugin plugin, Location location) {
            this.plugin = plugin;
            this.location = location;
        }

        public TextLine appendTextLine(String text) {
            SimpleTextLine line = new SimpleTextLine(this, text);
            lines.add(line);
            return line;
        }

        public HologramLine getLine(int index) {
            return lines.get(index);
        }

        public void removeLine(int index) {
            lines.remove(index);
        }

        public int size() {
            return lines.size();
        }

        public Location getLocation() {
            return location.clone();
        }

        public double getX() {
            return location.getX();
        }

        public double getY() {
            return location.getY();
        }

        public double getZ() {
            return location.getZ();
        }

        public World getWorld() {
            return location.getWorld();
        }

        public void teleport(Location location) {
            this.location = location.clone();
        }

        /**
         * Here delete only marks the hologram and drops it from the list, whereas
         * HolographicDisplays also despawns its lines for players.
         */
        public void delete() {
            deleted = true;
            HOLOGRAMS.remove(this);
        }
    }

    private static final class SimpleTextLine implements TextLine {
        final SimpleHologram parent;
        String text;

        SimpleTextLine(SimpleHologram parent, String text) {
            this.parent = parent;
            this.text = text;
        }

        public Hologram getParent() {
            return parent;
        }

        public void removeLine() {
            parent.lines.remove(this);
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
