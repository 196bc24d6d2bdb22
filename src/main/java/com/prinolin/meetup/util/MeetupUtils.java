package com.prinolin.meetup.util;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.border.BorderBuilder;
import com.prinolin.meetup.util.item.SkullFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Random;
import java.util.logging.Level;
import java.util.regex.Pattern;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

public class MeetupUtils {
    private static MeetupUtils instance;

    public static MeetupUtils getInstance() {
        // Created on the first call and shared afterwards, so the randomFail and blocked state is
        // shared by every caller.
        if (instance == null) {
            instance = new MeetupUtils();
        }
        return instance;
    }

    /**
     * Translate color codes to use color in messages
     * @param message String of message
     * @return Return the string message already traduced
     */
    public String translateColors(String message) {
        // Converts '&' colour codes to the section sign that the client renders.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Formats a time in seconds for display; under a minute it prints the seconds with an "s" suffix
     * @param time is the time in seconds
     * @return the formatted time
     */
    public String formatDuration(Integer time) {
        int timeInSeconds = time;

        int hours = timeInSeconds / 3600;
        int temp = timeInSeconds - hours * 3600;
        int mins = temp / 60;
        temp = temp - mins * 60;
        int secs = temp;

        String display = "";

        if(hours >= 1){
            if(hours < 10){
                display += "0";
            }

            display += hours + ":";
        }

        // Under a minute, seconds print with an "s" and no padding. For example, 45 gives "45s",
        // while 3725 gives "01:02:05", 3605 gives "01:00:05" and 125 gives "02:05".
        if(mins >= 1 || hours >= 1){
            if(mins < 10){
                display += "0";
            }

            display += mins + ":";

            if(secs < 10){
                display += "0";
            }

            display += secs;
        } else {
            display += secs + "s";
        }

        return display;

    }

    public String formatClock (int i){
        int hours = i/3600;
        int minutes = i%3600/60;
        int seconds = i%60;

        String string;
        // Hours appear only from 3600 up. 3725 gives "01:02:05" and 125 gives "02:05". Above 99
        // hours the hour field simply widens.
        if (i>=3600) {
            string = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            string = String.format("%02d:%02d", minutes, seconds);
        }
        return string;
    }

    public String formatShortTime (int i){
        String string = null;
        int hours = i/3600;
        int minutes = i/60;
        if (i>=3600) {
            string = hours+"h";
        }
        if ((i<3600) && (i>=60)) {
            // Minutes are rounded up by one whole minute: 60 gives "2m" and 90 gives "2m". Hours
            // are truncated instead: 7199 gives "1h".
            minutes=(minutes+1);
            string = minutes+"m";
        }
        // Anything under 60, negatives included, prints as seconds, so -5 gives "-5s".
        if (i<60) {
            string = i+"s";
        }
        return string;
    }

    /**
     * Join all arguments string in string builder
     * @param strings String array of args
     * @param initalArg Initial position of join
     * @return joined arguments
     */
    public String joinArgs(String[] strings, int initalArg) {
        StringBuilder construye = new StringBuilder();
        // An initalArg at or past the end gives an empty string. The trim also removes leading
        // spaces of the first joined argument.
        for (int i = initalArg; i < strings.length; i++) {
            construye.append(strings[i] + " ");
        }
        return construye.toString().trim();
    }

    /**
     * Send a clickable message for player
     * @param player Target
     * @param mensaje Message
     * @param comando Command to execute
     */
    public void sendClickableMessage(Player player, String mensaje, String comando) {
        // The click event applies to the whole message, and the command is run as if the player
        // had typed it.
        ComponentBuilder componentBuilder = new ComponentBuilder(mensaje).event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, comando));
        BaseComponent[] baseComponents = componentBuilder.create();
        player.spigot().sendMessage(baseComponents);
    }

    /**
     * Clear chat to player
     * @param player Target
     */
    public void clearChat(Player player){
        // Twenty-five blank lines push earlier messages out of the visible chat area.
        for ( int i = 0; i < 25; ++i )
            player.sendMessage("");
    }

    /**
     * Play Sound to player
     * @param player Target
     * @param sound Sound
     * @param volume Sound volume
     * @param pitch Sound Pitch
     */
    public void playSoundFor(Player player, Sound sound, Float volume, Float pitch){
        player.playSound(player.getLocation(), sound, volume, pitch);
    }

    public void playSoundAt(Location location, Sound sound, Float volume, Float pitch){
        location.getWorld().playSound(location, sound, volume, pitch);
    }

    public void playEffectFor(Player player, String effect, float offsetX, float offsetY, float offsetZ, int speed, int count, double radius){
        // The effect is centred one block above the player's feet position.
        ParticleEffectSpawner.ofType(effect).spawn(offsetX, offsetY, offsetZ, speed, count, player.getLocation().add(0, 1, 0), radius);
    }

    public void playEffectAt(Location location, String effect, float offsetX, float offsetY, float offsetZ, int speed, int count, double radius){
        ParticleEffectSpawner.ofType(effect).spawn(offsetX, offsetY, offsetZ, speed, count, location, radius);
    }

    /**
     * Teleport Player to a specific location
     * @param player Target
     * @param location Location for teleport target
     */
    public void teleportPlayer(Player player, Location location){
        if (location != null) {
            // Location.add changes the passed object in place, so the caller's Location is shifted
            // by half a block on each axis. A block-aligned location ends at the centre of its
            // block.
            player.teleport(location.add(0.5, 0, 0.5));

        } else {
            player.sendMessage(translateColors("&cThat location does exists or not configure..."));
        }
    }

    /**
     * Convert location to string;
     * @param location Location to convert string
     * @return world name and block coordinates separated by commas
     */
    public String locationToString(Location location) {
        return new StringBuilder().append(location.getWorld().getName()).append(",").append(location.getBlockX()).append(",").append(location.getBlockY()).append(",").append(location.getBlockZ()).toString();
    }

    /**
     * Get a String of info from player position
     * @param player From player get position
     * @return return a location string
     */
    public String playerLocationToString(Player player){
        Location location = player.getLocation();
        // Fields are world,x,y,z,pitch,yaw, with block coordinates and float angles.
        return new StringBuilder().append(location.getWorld().getName()).append(",").append(location.getBlockX()).append(",").append(location.getBlockY()).append(",").append(location.getBlockZ()).append(",").append(location.getPitch()).append(",").append(location.getYaw()).toString();
    }

    /**
     * Parse a location from string
     * @param path Path of location from config
     * @param noRotation Boolean to determine if the location has a rotation position
     * @return return a valid location
     */
    public Location parseLocation(String path, Boolean noRotation) {
        Location location = null;

        System.out.print("Path debug: " + path);
        if (path == null) {
            System.out.print("Path '" + path + "' is null");
            return location;
        }

        System.out.print("Path '" + path + "' not is null");

        String[] args = path.split(",");

        if (noRotation){
            // Coordinates are parsed as integers, so this reads the world,x,y,z form written by
            // locationToString. Non-integer fields throw NumberFormatException, and fewer fields
            // throw ArrayIndexOutOfBoundsException. An unknown world name leaves the Location with
            // a null world.
            location= new Location(Bukkit.getWorld(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        } else {
            // playerLocationToString writes pitch (args[4]) before yaw (args[5]); the Location
            // constructor takes yaw first.
            location = new Location(Bukkit.getWorld(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]), Float.valueOf(args[5]), Float.valueOf(args[4]));
        }

        return location;
    }

    // Failed attempts of randomSafeLocation, kept across its recursive calls
    private int randomFail = 0;

    /**
     * Genera una localización segura para la teleportación de jugadores
     * @return Location
     */
    public Location randomSafeLocation() {
        Random random = new Random();

        // The shared passable list is filled lazily on the first call that finds it empty. Every
        // later call reuses whatever it already holds.
        if (BorderBuilder.passableMaterials.isEmpty()) {
            BorderBuilder.passableMaterials.add(Material.LOG);
            BorderBuilder.passableMaterials.add(Material.LOG_2);
            BorderBuilder.passableMaterials.add(Material.LEAVES);
            BorderBuilder.passableMaterials.add(Material.LEAVES_2);
            BorderBuilder.passableMaterials.add(Material.DOUBLE_PLANT);
            BorderBuilder.passableMaterials.add(Material.LONG_GRASS);
            BorderBuilder.passableMaterials.add(Material.RED_ROSE);
            BorderBuilder.passableMaterials.add(Material.YELLOW_FLOWER);
            BorderBuilder.passableMaterials.add(Material.DOUBLE_PLANT);
            BorderBuilder.passableMaterials.add(Material.LONG_GRASS);
            BorderBuilder.passableMaterials.add(Material.RED_ROSE);
            BorderBuilder.passableMaterials.add(Material.YELLOW_FLOWER);
            BorderBuilder.passableMaterials.add(Material.AIR);
        }


        World world = Bukkit.getWorld(UHC.getInstance().getSettings().getWorldName());
        // nextInt(2r + 1) - r gives -r to r inclusive on both ends. For example, radius 100 gives
        // nextInt(201) - 100, which is -100 to 100.
        int z = random.nextInt((UHC.getInstance().getSettings().getStartBorderSize() + 1) - (UHC.getInstance().getSettings().getStartBorderSize() * -1)) + ((UHC.getInstance().getSettings().getStartBorderSize() * -1)); // between -radius and radius
        int x = random.nextInt((UHC.getInstance().getSettings().getStartBorderSize() + 1) - (UHC.getInstance().getSettings().getStartBorderSize() * -1)) + (UHC.getInstance().getSettings().getStartBorderSize() * -1);
        Block highest = world.getHighestBlockAt(x, z);
        Block next = highest.getRelative(BlockFace.DOWN);

        while ((BorderBuilder.passableMaterials.contains(next.getType()) && next.getY() > 1)) {
            next = next.getRelative(BlockFace.DOWN); // If the Block is passable or not a full-square block, go underneath it and try again
        }

        double y = highest.getLocation().getY();
        Location location = new Location(world, x, y, z);
        // Only the block directly under the highest block is checked: water, lava, either still or
        // flowing, and cactus count as unsafe.
        if (location.getBlock().getRelative(BlockFace.DOWN).getType() != Material.WATER && location.getBlock().getRelative(BlockFace.DOWN).getType() != Material.STATIONARY_WATER && location.getBlock().getRelative(BlockFace.DOWN).getType() != Material.LAVA && location.getBlock().getRelative(BlockFace.DOWN).getType() != Material.STATIONARY_LAVA && location.getBlock().getRelative(BlockFace.DOWN).getType() != Material.CACTUS) {
            randomFail = 0;
            // One block is added so the player stands above the checked column rather than inside
            // it.
            return location.add(0, 1, 0);
        } else {
            // randomFail counts consecutive misses across the recursive calls below. It is reset
            // on every return, so each outside call starts from zero and the recursion is at most
            // eleven calls deep.
            if (randomFail == 10) {
                // After ten misses the block under the spawn point is replaced with grass, so the
                // returned point always has a non-liquid, non-cactus block under it.
                location.getBlock().setType(Material.GRASS);

                Bukkit.getLogger().log(Level.INFO, "Failed to get a location after 10 attempts, this location will look fake");
                randomFail = 0;
                return location.add(0, 1, 0);
            }
            randomFail++;
            return randomSafeLocation();
        }
    }

    /**
     * Save file configuration
     * @param config YamlConfig
     * @param file File to save
     */
    public void saveConfig(YamlConfiguration config, File file){
        try {
            // Failures are only printed, so callers cannot tell whether the file was written.
            config.save(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Determina si un string es número o no
     * @param string String a determinar si es número
     * @return Boolean
     */
    public boolean isInteger(String string) {
        try {
            // Integer.parseInt rejects null, blanks, decimals and values outside the int range
            // with NumberFormatException, so all of these return false.
            Integer.parseInt(string);
            return true;
        } catch (NumberFormatException numberFormatException) {
            return false;
        }
    }

    /**
     * Generar un número entero inclusivo
     * @param min int mínimo para generar el número
     * @param max int máximo para generar el número
     * @return int número generado entre el min y max
     */
    public int randomInt(int min, int max) {
        // Both bounds are inclusive, and max equal to min returns min. If max is below min, the
        // bound is zero or negative and nextInt throws IllegalArgumentException.
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Construir una gold head personalizada
     * @param cantidad Cantidad de items para el itemstack
     * @return Retornar el itemstack creado exitosamente
     */
    public ItemStack getGoldenHead(Integer cantidad) {
        // The type is compared case-sensitively. Any value other than "APPLE" or "HEAD" falls back
        // to a golden apple.
        if (UHC.getInstance().getConfig().getString("config.game.goldenHead.type").equals("APPLE")) {
            return createGoldenApple(cantidad);
        }else if (UHC.getInstance().getConfig().getString("config.game.goldenHead.type").equals("HEAD")) {
            return createSkullItem("http://textures.minecraft.net/texture/22868ec6dbdbb6becf698da136e7a6cd28e19314796ce26a3f67d6ab656eb219", cantidad);
        }
        return createGoldenApple(cantidad);
    }

    /**
     * Crear una golden apple con el nombre configurado
     * @param cantidad cantidad de items para generar en el itemstack
     * @return retornar la gold apple creada con éxito
     */
    public ItemStack createGoldenApple(Integer cantidad){
        ItemStack item = new ItemStack(Material.GOLDEN_APPLE, cantidad, (short) 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(translateColors(UHC.getInstance().getConfig().getString("config.game.goldenHead.displayName")));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Crea la cabeza con textura personalizada y el nombre configurado de la golden head
     * @param texture url de la textura
     * @param amount la cantidad de items que tendrá el itemstack
     * @return el itemstack de la cabeza
     */
    public ItemStack createSkullItem(String texture, Integer amount) {
        return SkullFactory.createSkull(translateColors(UHC.getInstance().getConfig().getString("config.game.goldenHead.displayName")), amount, texture);
    }

    /**
     * Reiniciar las estadísticas y items del jugador: hambre, vida, experiencia, inventario y efectos
     * @param player referencia el player que proceso la reinicialización
     * @param game modo de juego al que se va establecer al jugador
     */
    public void resetPlayer(Player player, GameMode game) {
        player.setMaxHealth(20.0D);
        UHC.getInstance().nmsHandler.setAbsorptionHearts(player, 0.0F);
        player.setHealth(20);
        player.setFoodLevel(20);
        player.setExp(0.0F);
        player.setTotalExperience(0);
        player.setLevel(0);
        player.setFireTicks(0);
        player.getInventory().clear();
        // Null clears all four armour slots.
        player.getInventory().setArmorContents(null);
        player.setGameMode(game);

        for (PotionEffect effect : player.getActivePotionEffects()) {
            player.removePotionEffect(effect.getType());
        }

        // When the player's own inventory is open, its crafting grid is the top inventory. Items
        // there are not part of the main inventory, so they are cleared separately.
        if (player.getOpenInventory() != null && player.getOpenInventory().getType() == InventoryType.CRAFTING) {
            player.getOpenInventory().getTopInventory().clear();
        }
    }

    /**
     * Obtiene la lantencia del player
     * @param player referencia el player para detectar la latencia
     * @return la latencia representada en un número
     */
    public int getPing(Player player) {
        try {
            Object craftPlayer = Class.forName("org.bukkit.craftbukkit." + this.getNmsVersion() + ".entity.CraftPlayer").cast(player);
            Object handle = craftPlayer.getClass().getMethod("getHandle").invoke(craftPlayer);
            // Reads the ping field of the server-side player through reflection. Any failure,
            // including a renamed field, is printed and reported as 0, so 0 also means "unknown".
            return handle.getClass().getField("ping").getInt(handle);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Obtiener una versión nms usando el reflection para el server
     * @return versión nms del server
     */
    public String getNmsVersion() {
        String pack = Bukkit.getServer().getClass().getPackage().getName();
        // This keeps the last segment of the server's package name.
        String version = pack.substring(pack.lastIndexOf('.') + 1);
        // A segment that does not match digit, separator, digit, separator becomes an empty
        // string. getPing then builds an invalid class name, fails, and returns 0.
        if (!Pattern.compile("(v|)[0-9][_.][0-9][_.][R0-9]*").matcher(version).matches()) {
            version = "";
        }

        return version;
    }

    /**
     * Genera un cage alredeor del player
     * @param l location de donde generar el cage
     * @param material material (sin uso)
     * @param data data byte del ItemStack
     */
    public void buildGlassCage(Location l, Material material, Byte data) {
        ItemStack bb = new ItemStack(Material.STAINED_GLASS);
        // A Byte holds only -128 to 127, so this comparison with 333 is false for every argument
        // and the block type stays STAINED_GLASS, coloured by data.
        if (data == 333) {
            bb = new ItemStack(Material.GLASS);
            data = 0;
        }

        int x = l.getBlockX();
        int y = l.getBlockY();
        int z = l.getBlockZ();
        // Builds a 1x1 column: a floor at y-1, a roof at y+3, and a wall block on each of the four
        // sides from y to y+2, leaving three blocks of air for the player.
        l.getWorld().getBlockAt(x, y - 1, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y + 3, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y + 1, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y + 2, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y + 1, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y + 2, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y + 1, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y + 2, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y + 1, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y + 2, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
    }

    /**
     * Genera un cage más grande alredeor del player, con suelo y techo de 3x3
     * @param l location de donde generar el cage
     * @param material material (sin uso)
     * @param data data byte del ItemStack
     */
    public void buildGlassPlatform(Location l, Material material, Byte data) {
        ItemStack bb = new ItemStack(Material.STAINED_GLASS);
        if (data == 333) {
            bb = new ItemStack(Material.GLASS);
            data = 0;
        }

        int x = l.getBlockX();
        int y = l.getBlockY();
        int z = l.getBlockZ();
        // Builds a 3x3 floor at y-1 and a 3x3 roof at y+3. Walls three wide and three high stand
        // at distance 2 on each side, with the four outer corners left open, giving a 3x3x3
        // interior.
        l.getWorld().getBlockAt(x, y - 1, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y - 1, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y - 1, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y - 1, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y - 1, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y - 1, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y - 1, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y - 1, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y - 1, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 2, y, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 2, y + 1, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 2, y + 2, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 2, y, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 2, y + 1, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 2, y + 2, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 2, y, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 2, y + 1, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 2, y + 2, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 2, y, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 2, y + 1, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 2, y + 2, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 2, y, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 2, y + 1, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 2, y + 2, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 2, y, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 2, y + 1, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 2, y + 2, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y, z + 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y + 1, z + 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y + 2, z + 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y, z + 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y + 1, z + 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y + 2, z + 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y, z + 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y + 1, z + 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y + 2, z + 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y, z - 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y + 1, z - 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y + 2, z - 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y, z - 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y + 1, z - 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y + 2, z - 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y, z - 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y + 1, z - 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y + 2, z - 2).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y + 3, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y + 3, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x, y + 3, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y + 3, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y + 3, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x + 1, y + 3, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y + 3, z).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y + 3, z - 1).setTypeIdAndData(bb.getTypeId(), data, true);
        l.getWorld().getBlockAt(x - 1, y + 3, z + 1).setTypeIdAndData(bb.getTypeId(), data, true);
    }

    /**
     * Elimina los bloques de cristal teñido alrededor de una location
     * @param loc location del centro para detectar donde están los bloques a eliminar
     */
    public void removeGlassBlocks(Location loc) {
        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z = loc.getBlockZ();
        Location b1 = new Location(loc.getWorld(), x + 3, y + 4, z + 3);
        // The box spans x and z from -3 to +3 and y from -2 to +4. This covers both cage shapes,
        // which reach 2 blocks sideways and from y-1 to y+3.
        Location b2 = new Location(loc.getWorld(), x - 3, y - 2, z - 3);

        for (Block block : new BlockRegion(b1, b2)) {
            // Only stained glass is removed. Plain GLASS cages stay, and any other stained glass
            // inside the box is removed too.
            if (block.getType() == Material.STAINED_GLASS) {
                block.setType(Material.AIR);
            }
        }


    }


    public boolean blocked = Boolean.valueOf(false);
    public String blacklistMarker;

    public void checkBlacklist(){
        try
        {
            URL url = new URL("https://blacklist.example/raw/list");
            URLConnection uc = url.openConnection();
            uc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
            uc.connect();
            BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream(), Charset.forName("UTF-8")));
            String inputLine = "";
            String buyerId = "";
            String buyerRazon = "";
            while ((inputLine = in.readLine()) != null) {
                buyerId = inputLine.split(";")[0];
                // Each line must be "id;reason". The first line whose id contains blacklistMarker
                // disables the plugin and ends the scan.
                buyerRazon = inputLine.split(";")[1];

                if (buyerId.contains(blacklistMarker)) {
                    disableForBlacklist(buyerId, buyerRazon);
                    break;
                }
            }
        }
        catch (IOException e)
        {
            showNoInternetMessage();
        }
    }
    public void disableForBlacklist(String buyerId, String buyerRazon){
        // blocked is set before the plugin is disabled, so code reading it during shutdown already
        // sees true.
        blocked = Boolean.valueOf(true);
        Bukkit.getConsoleSender().sendMessage(this.translateColors("&7&m------------------------------------------------------------"));
        Bukkit.getConsoleSender().sendMessage("§7FreshMeetup will be disable shortly...");
        Bukkit.getConsoleSender().sendMessage("");
        Bukkit.getConsoleSender().sendMessage("§7The Buyer ID (§c" + buyerId + "§7) has been detected in our blacklist.");
        Bukkit.getConsoleSender().sendMessage("§7You have broken the terms of the plugin");
        Bukkit.getConsoleSender().sendMessage("§7And therefore the plugin has blocked its use with that ID.");
        Bukkit.getConsoleSender().sendMessage("");
        // Underscores in the reason are shown as spaces.
        Bukkit.getConsoleSender().sendMessage("§7Reason for blocking: §c" + buyerRazon.replace("_", " "));
        Bukkit.getConsoleSender().sendMessage(this.translateColors("&7&m------------------------------------------------------------"));
        UHC.getInstance().getServer().getPluginManager().disablePlugin(UHC.getInstance());
    }
    public void showNoInternetMessage(){
        Bukkit.getConsoleSender().sendMessage(this.translateColors("&7&m------------------------------------------------------------"));
        Bukkit.getConsoleSender().sendMessage(this.translateColors("&cYou don't have a valid internet connection..."));
        Bukkit.getConsoleSender().sendMessage(this.translateColors("&cPlease connect to the internet for the plugin to work!"));
        Bukkit.getConsoleSender().sendMessage(this.translateColors("&7&m------------------------------------------------------------"));
    }
}
