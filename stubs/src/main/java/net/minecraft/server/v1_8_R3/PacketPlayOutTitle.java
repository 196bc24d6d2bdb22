// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.entity.CraftPlayer;

/** A subtitle waits for the next title; a title prints "[title NAME] TITLE | SUBTITLE". */
public class PacketPlayOutTitle implements Packet {
    private final EnumTitleAction action;
    private final IChatBaseComponent text;
    private final int fadeIn;
    private final int stay;
    private final int fadeOut;

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
        this(action, text, -1, -1, -1);
    }

    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
        this(EnumTitleAction.TIMES, null, fadeIn, stay, fadeOut);
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
        this.action = action;
        this.text = text;
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    /**
     * The fade times from TIMES are stored but never used; a real client uses them to time how
     * long titles stay shown.
     */
    public void deliver(CraftPlayer player, PlayerConnection connection) {
        if (action == EnumTitleAction.SUBTITLE) {
            connection.pendingSubtitle = text == null ? "" : text.getText();
        } else if (action == EnumTitleAction.TITLE) {
            String sub = connection.pendingSubtitle == null ? "" : connection.pendingSubtitle;
            connection.pendingSubtitle = null;
            player.client("[title " + player.getName() + "] " + (text == null ? "" : text.getText()) + " | " + sub);
        } else if (action == EnumTitleAction.CLEAR || action == EnumTitleAction.RESET) {
            connection.pendingSubtitle = null;
        }
    }

    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES, CLEAR, RESET
    }
}
