// Stand-in for CraftBukkit (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.command;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.CraftServer;

/** The console: an operator; each message line is printed as "[console] TEXT". */
public class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final CraftServer server;

    public CraftConsoleCommandSender(CraftServer server) {
        this.server = server;
    }

    public void sendMessage(String message) {
        for (String line : String.valueOf(message).split("\n", -1)) {
            server.log("[console] " + line);
        }
    }

    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    public String getName() {
        return "CONSOLE";
    }

    public boolean isOp() {
        return true;
    }

    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }

    public boolean hasPermission(String name) {
        return true;
    }
}
