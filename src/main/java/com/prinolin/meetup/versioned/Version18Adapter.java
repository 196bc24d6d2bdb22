/*
 * Implements the player effects for 1.8 R3 servers by sending packets straight to clients. Mounts
 * are packet-only entities tracked per player in entityIds and removed by unmount. The world
 * border, titles and action bars are also packet-only, so they reach only the clients that get the
 * packet at that moment. Title and action-bar text has its & colour codes translated and is
 * wrapped in a JSON text component after passing through escapeJson.
 */
package com.prinolin.meetup.versioned;

import com.prinolin.meetup.UHC;

import java.util.HashMap;

import net.minecraft.server.v1_8_R3.EntityCreeper;
import net.minecraft.server.v1_8_R3.EntityHorse;
import net.minecraft.server.v1_8_R3.EntityPig;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.IChatBaseComponent.ChatSerializer;
import net.minecraft.server.v1_8_R3.PacketPlayOutAttachEntity;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldBorder;
import net.minecraft.server.v1_8_R3.PlayerConnection;
import net.minecraft.server.v1_8_R3.WorldBorder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

@SuppressWarnings("deprecation")
public class Version18Adapter
  implements PlayerEffects
{
  /**
   * Holds the id of the last fake mount sent to each player, so unmount can destroy it on that
   * client and drop the entry.
   */
  private HashMap<Player, Integer> entityIds = new HashMap<>();

  @Override
  public void mountCreeper(Player player)
  {
    // Flight stays on while mounted; unmount turns it off.
    player.setAllowFlight(true);
    player.setFlying(true);
    Location loc = player.getLocation();
    EntityCreeper creeper = new EntityCreeper(((CraftWorld)loc.getWorld()).getHandle());
    creeper.setLocation(loc.getX(), loc.getY(), loc.getZ(), 0.0F, 0.0F);
    // Invisible, unlike the horse in spawnHorse.
    creeper.setInvisible(true);
    PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving(creeper);
    ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
    entityIds.put(player, creeper.getId());
    // The first argument 0 selects riding rather than leashing.
    PacketPlayOutAttachEntity attach = new PacketPlayOutAttachEntity(0, ((CraftPlayer)player).getHandle(), creeper);
    ((CraftPlayer)player).getHandle().playerConnection.sendPacket(attach);
  }

  @Override
  public void spawnHorse(Player player)
  {
    unmount(player); // a team spawn may place the player again: the earlier horse goes
    player.setAllowFlight(true);
    player.setFlying(true);
    Location loc = player.getLocation();
    EntityHorse horse = new EntityHorse(((CraftWorld)loc.getWorld()).getHandle());
    horse.setLocation(loc.getX(), loc.getY(), loc.getZ(), 0.0F, 0.0F);
    PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving(horse);
    ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
    entityIds.put(player, horse.getId());
    PacketPlayOutAttachEntity attach = new PacketPlayOutAttachEntity(0, ((CraftPlayer)player).getHandle(), horse);
    ((CraftPlayer)player).getHandle().playerConnection.sendPacket(attach);
  }

  @Override
  public void updatePlayer(Player player)
  {
    // Team revive reuses the invisible creeper mount.
    mountCreeper(player);
  }

  @Override
  public void unmount(Player player)
  {
    // Flight is cleared even with no recorded mount; remove reads the id and drops the entry in
    // one step.
    player.setAllowFlight(false);
    player.setFlying(false);
    if (entityIds.get(player) != null) {
      PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[] { entityIds.remove(player) });
      ((CraftPlayer)player).getHandle().playerConnection.sendPacket(destroy);
    }
  }

  @Override
  public void mountPig(Player player)
  {
    player.setAllowFlight(true);
    player.setFlying(true);
    Location loc = player.getLocation();
    EntityPig pig = new EntityPig(((CraftWorld)loc.getWorld()).getHandle());
    pig.setLocation(loc.getX(), loc.getY(), loc.getZ(), 0.0F, 0.0F);
    // Invisible, like the creeper mount.
    pig.setInvisible(true);
    PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving(pig);
    ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
    entityIds.put(player, pig.getId());
    PacketPlayOutAttachEntity attach = new PacketPlayOutAttachEntity(0, ((CraftPlayer)player).getHandle(), pig);
    ((CraftPlayer)player).getHandle().playerConnection.sendPacket(attach);
  }

  @Override
  public void setBorderSize(Integer borderSize)
  {
    WorldBorder border = new WorldBorder();
    // A borderSize of 500 gives a border 999 blocks across.
    border.setSize(borderSize.intValue() * 2 - 1);
    // Adding 0.5 on x and z centres the border on the middle of the spawn block.
    Location loc = UHC.getInstance().getServer().getWorld(UHC.getInstance().getSettings().getWorldName()).getSpawnLocation().add(0.5, 0.0, 0.5);
    border.setCenter(loc.getX(), loc.getZ());
    border.setDamageAmount(0.0D);
    border.setDamageBuffer(0.0D);

    // The new WorldBorder is never attached to a world, so the server's own border is unchanged;
    // only players online at this moment receive this one.
    PacketPlayOutWorldBorder packetWorldBorder = new PacketPlayOutWorldBorder(border, PacketPlayOutWorldBorder.EnumWorldBorderAction.INITIALIZE);
    for (Player p : Bukkit.getOnlinePlayers()) {
      ((CraftPlayer)p).getHandle().playerConnection.sendPacket(packetWorldBorder);
    }
  }

  @Override
  public void sendTitle(Player player, int in, int delay, int out, String header, String footer)
  {
    PlayerConnection connection = ((CraftPlayer)player).getHandle().playerConnection;
    // TIMES goes first so that its fade-in, stay and fade-out ticks apply to the subtitle and
    // title that follow.
    connection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TIMES, null, in, delay, out));
    // The subtitle is sent before the title, and a null footer or header skips that part.
    if (footer != null) {
      // %player% is replaced before colour codes are translated, so & codes inside the display
      // name are translated as well.
      footer = ChatColor.translateAlternateColorCodes('&', footer.replace("%player%", player.getDisplayName()));
      IChatBaseComponent iFooter = ChatSerializer.a("{\"text\": \"" + escapeJson(footer) + "\"}");
      PacketPlayOutTitle footerTitle = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, iFooter);
      connection.sendPacket(footerTitle);
    }
    if (header != null) {
      header = ChatColor.translateAlternateColorCodes('&', header.replace("%player%", player.getDisplayName()));
      IChatBaseComponent iHeader = ChatSerializer.a("{\"text\": \"" + escapeJson(header) + "\"}");
      PacketPlayOutTitle headerTitle = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, iHeader);
      connection.sendPacket(headerTitle);
    }
  }

  @Override
  public void sendActionBar(Player player, String message)
  {
    message = ChatColor.translateAlternateColorCodes('&', message);
    IChatBaseComponent cbc = ChatSerializer.a("{\"text\": \"" + escapeJson(message) + "\"}");
    // Chat position 2 shows the text as an action bar above the hotbar instead of in chat.
    PacketPlayOutChat c = new PacketPlayOutChat(cbc, (byte) 2);
    ((CraftPlayer)player).getHandle().playerConnection.sendPacket(c);
  }

  @Override
  public float getAbsorptionHearts(Player player){
    // Half-heart points to hearts: 6.0 gives 3.0.
    return ((CraftPlayer)player).getHandle().getAbsorptionHearts() / 2;
  }

  /**
   * Hearts to half-heart points: 1.5 becomes 3.0.
   */
  @Override
    public void setAbsorptionHearts(Player player, Float hearts){
      ((CraftPlayer)player).getHandle().setAbsorptionHearts(hearts * 2);
    }

  @Override
  public void setMaxHealth(Player player, float health){
    // the health taken away is given back as absorption, which potential turns into hearts each minute
    ((CraftPlayer)player).getHandle().setAbsorptionHearts((float) player.getMaxHealth() - health);
    // The absorption above uses the max health from before this call: 20.0 down to 14.0 gives 6.0
    // points.
    player.setMaxHealth(health);
  }

  // Escapes backslashes and quotes so the text stays a single JSON string value
  private static String escapeJson(String text)
  {
    // Backslashes are doubled before quotes are escaped; in the other order the backslash added
    // before each quote would be doubled too. For example, say "hi" becomes say \"hi\".
    return text.replace("\\", "\\\\").replace("\"", "\\\"");
  }
}
