// Stand-in for the NametagEdit API (written for this project's console server, not the real one).
package com.nametagedit.plugin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.entity.Player;

import com.nametagedit.plugin.api.INametagApi;

/** Name-tag prefixes and suffixes per player name, kept in memory. */
public final class NametagEdit {
    private static final Map<String, String> PREFIXES = new HashMap<String, String>();
    private static final Map<String, String> SUFFIXES = new HashMap<String, String>();

    private static final INametagApi API = new INametagApi() {
        public void setPrefix(Player player, String prefix) {
            setPrefix(player.getName(), prefix);
        }

        public void setSuffix(Player player, String suffix) {
            setSuffix(player.getName(), suffix);
        }

        public void setPrefix(String player, String prefix) {
            PREFIXES.put(player.toLowerCase(Locale.ROOT), prefix);
        }

        public void setSuffix(String player, String suffix) {
            SUFFIXES.put(player.toLowerCase(Locale.ROOT), suffix);
        }
    };

    private NametagEdit() {
    }

    public static INametagApi getApi() {
        return API;
    }

    /** The prefix set for a player, or null, for the console line "look". */
    public static String prefixOf(String playerName) {
        return PREFIXES.get(playerName.toLowerCase(Locale.ROOT));
    }

    /** A new server starts with no name tags. */
    public static void reset() {
        PREFIXES.clear();
        SUFFIXES.clear();
    }
}
