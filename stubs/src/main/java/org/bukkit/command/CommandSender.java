// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    void sendMessage(String[] messages);

    String getName();

    boolean isOp();

    void setOp(boolean value);

    /** An operator has every permission. */
    boolean hasPermission(String name);
}
