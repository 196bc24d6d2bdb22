/*
 * Gives 1.7 R4 servers fake mounts built only from packets. The NMS entity is created but never
 * added to the world, its spawn and attach packets go only to the mounted player, and its id is
 * kept in entityIds so that unmount can later send a destroy packet. Absorption is converted
 * between hearts and the server's half-heart points, and setMaxHealth moves the removed max health
 * into absorption.
 */
package com.prinolin.meetup.versioned;

import java.util.HashMap;

import net.minecraft.server.v1_7_R4.EntityCreeper;
import net.minecraft.server.v1_7_R4.EntityHorse;
import net.minecraft.server.v1_7_R4.EntityPig;
import net.minecraft.server.v1_7_R4.PacketPlayOutAttachEntity;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R4.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Version for 1.7 R4 servers. Title, action bar and world border calls do nothing here; only
 * mounts, absorption and max health are supported.
 */
@SuppressWarnings("deprecation")
public class Version17Adapter implements PlayerEffects
{
  /**
   * One mount id per player: mountCreeper and mountPig overwrite an earlier id without destroying
   * that entity, while spawnHorse calls unmount first.
   */
  private HashMap<Player, Integer> entityIds = new HashMap<>();

  @Override
  public void mountCreeper(Player player)
  {
    // Flight is switched on while mounted and switched off again by unmount.
    player.setAllowFlight(true);
    player.setFlying(true);
    Location loc = player.getLocation();
    EntityCreeper creeper = new EntityCreeper(((CraftWorld)loc.getWorld()).getHandle());
    creeper.setLocation(loc.getX(), loc.getY(), loc.getZ(), 0.0F, 0.0F);
    // Made invisible, unlike the horse in spawnHorse.
    creeper.setInvisible(true);
    PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving(creeper);
    ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
    entityIds.put(player, creeper.getId());
    // The first argument 0 makes the player ride the entity rather than be leashed to it.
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
    // Team revive uses the same invisible creeper mount as mountCreeper.
    mountCreeper(player);
  }

  @Override
  public void unmount(Player player)
  {
    // Flight is turned off even when no mount is recorded; the destroy packet is sent only when
    // entityIds holds an id, and remove both reads and drops that id.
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
    pig.setInvisible(true);
    PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving(pig);
    ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
    entityIds.put(player, pig.getId());
    PacketPlayOutAttachEntity attach = new PacketPlayOutAttachEntity(0, ((CraftPlayer)player).getHandle(), pig);
    ((CraftPlayer)player).getHandle().playerConnection.sendPacket(attach);
  }

  @Override
  public void setBorderSize(Integer borderSize){}

  @Override
  public void sendTitle(Player player, int in, int delay, int out, String header, String footer){}

  @Override
  public void sendActionBar(Player player, String message){}

  @Override
  public float getAbsorptionHearts(Player player){
    // The server keeps absorption in half-heart points, so 8.0 comes back as 4.0 hearts.
    return ((CraftPlayer)player).getHandle().getAbsorptionHearts() / 2;
  }

  /**
   * Takes hearts and stores half-heart points, so 2.5 becomes 5.0; a null Float throws on
   * unboxing.
   */
  @Override
  public void setAbsorptionHearts(Player player, Float hearts){
    ((CraftPlayer)player).getHandle().setAbsorptionHearts(hearts * 2);
  }

  @Override
  public void setMaxHealth(Player player, float health){
    // the health taken away is given back as absorption, which potential turns into hearts each minute
    ((CraftPlayer)player).getHandle().setAbsorptionHearts((float) player.getMaxHealth() - health);
    // getMaxHealth was read above, before this call changes it. Going from 20.0 to 10.0 gives 10.0
    // absorption points, which is 5 hearts.
    player.setMaxHealth(health);
  }
}
