// Stand-in for the NametagEdit API (written for this project's console server, not the real one).
package com.nametagedit.plugin.api;

import org.bukkit.entity.Player;

public interface INametagApi {
    void setPrefix(Player player, String prefix);

    void setSuffix(Player player, String suffix);

    void setPrefix(String player, String prefix);

    void setSuffix(String player, String suffix);
}
