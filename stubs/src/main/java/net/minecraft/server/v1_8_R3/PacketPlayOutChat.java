// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.entity.CraftPlayer;

public class PacketPlayOutChat implements Packet {
    private final IChatBaseComponent message;
    private final byte position;

    public PacketPlayOutChat(IChatBaseComponent message) {
        this(message, (byte) 1);
    }

    /** Position 2 is the action bar above the hotbar. */
    public PacketPlayOutChat(IChatBaseComponent message, byte position) {
        this.message = message;
        this.position = position;
    }

    public void deliver(CraftPlayer player, PlayerConnection connection) {
        String text = message == null ? "" : message.getText();
        player.client(position == 2 ? "[actionbar " + player.getName() + "] " + text : "[" + player.getName() + "] " + text);
    }
}
