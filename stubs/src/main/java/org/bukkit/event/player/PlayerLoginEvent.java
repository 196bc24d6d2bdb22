// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.event.player;

import java.net.InetAddress;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit, there is no getHostname, getAddress or setKickMessage; the hostname and address
 * are stored but cannot be read.
 */
public class PlayerLoginEvent extends PlayerEvent {
    private final InetAddress address;
    private final String hostname;
    private Result result = Result.ALLOWED;
    private String message = "";

    public PlayerLoginEvent(Player player, String hostname, InetAddress address) {
        super(player);
        this.hostname = hostname;
        this.address = address;
    }

    public PlayerLoginEvent(Player player, String hostname, InetAddress address, Result result, String message) {
        this(player, hostname, address);
        this.result = result;
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getKickMessage() {
        return message;
    }

    public void allow() {
        result = Result.ALLOWED;
        message = "";
    }

    public void disallow(Result result, String message) {
        this.result = result;
        this.message = message;
    }

    public enum Result {
        ALLOWED, KICK_FULL, KICK_BANNED, KICK_WHITELIST, KICK_OTHER
    }
}
