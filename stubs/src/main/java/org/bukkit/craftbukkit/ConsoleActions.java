// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.entity.CraftArrow;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.spigotmc.event.entity.EntityMountEvent;

/**
 * The player and world lines of the console:
 * join NAME [op] | quit NAME | chat NAME TEXT | hold NAME SLOT | use NAME [X Y Z] | eat NAME |
 * click NAME SLOT [right] | close NAME | sneak NAME | move NAME X Y Z | attack NAME VICTIM DAMAGE |
 * shoot NAME VICTIM DAMAGE | hurt NAME CAUSE DAMAGE | break NAME X Y Z | place NAME X Y Z MATERIAL [DATA] |
 * give NAME MATERIAL [AMOUNT [DATA]] | look NAME | block X Y Z | drop NAME SLOT | ride NAME ID | hit NAME ID |
 * ignite NAME X Y Z | drag NAME SLOT | spawn WORLD TYPE X Y Z | weather WORLD | portal WORLD X Y Z | unload WORLD CX CZ
 */
public final class ConsoleActions {
    private static final Map<Material, Integer> FOOD = new HashMap<Material, Integer>();

    static {
        Object[] food = {Material.APPLE, 4, Material.MUSHROOM_SOUP, 6, Material.BREAD, 5, Material.PORK, 3, Material.GRILLED_PORK, 8,
            Material.GOLDEN_APPLE, 4, Material.RAW_FISH, 2, Material.COOKED_FISH, 5, Material.COOKIE, 2, Material.MELON, 2,
            Material.RAW_BEEF, 3, Material.COOKED_BEEF, 8, Material.RAW_CHICKEN, 2, Material.COOKED_CHICKEN, 6,
            Material.ROTTEN_FLESH, 4, Material.SPIDER_EYE, 2, Material.CARROT_ITEM, 3, Material.POTATO_ITEM, 1,
            Material.BAKED_POTATO, 5, Material.POISONOUS_POTATO, 2, Material.GOLDEN_CARROT, 6, Material.PUMPKIN_PIE, 8,
            Material.RABBIT, 3, Material.COOKED_RABBIT, 5, Material.RABBIT_STEW, 10, Material.MUTTON, 2, Material.COOKED_MUTTON, 6};
        for (int i = 0; i < food.length; i += 2) {
            FOOD.put((Material) food[i], (Integer) food[i + 1]);
        }
    }

    private ConsoleActions() {
    }

    /** Runs one line; false when it is none of these lines. */
    public static boolean handle(CraftServer server, String[] words) {
        String what = words[0].toLowerCase();
        try {
            switch (what) {
                case "join":
                    join(server, words[1], words.length > 2 && words[2].equalsIgnoreCase("op"));
                    return true;
                case "block":
                    block(server, words);
                    return true;
                case "spawn": case "weather": case "portal": case "unload":
                    World world = server.getWorld(words[1]);
                    if (world == null) {
                        server.log("[server] no world " + words[1]);
                    } else {
                        worldLine(server, what, (CraftWorld) world, words);
                    }
                    return true;
                case "quit": case "chat": case "hold": case "use": case "eat": case "click": case "close": case "sneak": case "move":
                case "attack": case "shoot": case "hurt": case "break": case "place": case "give": case "look":
                case "drop": case "ride": case "hit": case "ignite": case "drag":
                    CraftPlayer player = player(server, words[1]);
                    if (player != null) {
                        playerLine(server, what, player, words);
                    }
                    return true;
                default:
                    return false;
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            server.log("[server] bad line (" + e.getMessage() + "), see: join NAME [op] | quit NAME | chat NAME TEXT | hold NAME SLOT | use NAME [X Y Z] | eat NAME"
                    + " | click NAME SLOT [right] | close NAME | sneak NAME | move NAME X Y Z | attack NAME VICTIM DAMAGE | shoot NAME VICTIM DAMAGE"
                    + " | hurt NAME CAUSE DAMAGE | break NAME X Y Z | place NAME X Y Z MATERIAL [DATA] | give NAME MATERIAL [AMOUNT [DATA]] | look NAME | block X Y Z"
                    + " | drop NAME SLOT | ride NAME ID | hit NAME ID | ignite NAME X Y Z | drag NAME SLOT | spawn WORLD TYPE X Y Z | weather WORLD"
                    + " | portal WORLD X Y Z | unload WORLD CX CZ");
            return true;
        }
    }

    private static CraftPlayer player(CraftServer server, String name) {
        for (CraftPlayer player : server.players()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        server.log("[server] no player " + name + " online");
        return null;
    }

    private static String rest(String[] words, int from) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < words.length; i++) {
            b.append(i == from ? "" : " ").append(words[i]);
        }
        return b.toString();
    }

    private static Material material(String word) {
        Material material = Material.matchMaterial(word);
        if (material == null) {
            throw new IllegalArgumentException("unknown material " + word);
        }
        return material;
    }

    /** The game world: the newest world that is not "world", else "world". */
    public static CraftWorld gameWorld(CraftServer server) {
        CraftWorld game = null;
        for (CraftWorld world : server.worlds().values()) {
            if (!world.getName().equals("world")) {
                game = world;
            }
        }
        return game != null ? game : CraftPlayer.defaultWorld();
    }

    /** PlayerLoginEvent (refused: not added), then online at the default world's spawn, PlayerJoinEvent and its message. */
    public static CraftPlayer join(CraftServer server, String name, boolean op) {
        for (CraftPlayer online : server.players()) {
            if (online.getName().equalsIgnoreCase(name)) {
                server.log("[server] " + name + " is already online");
                return online;
            }
        }
        CraftPlayer player = CraftPlayer.create(name);
        player.setOp(op);
        PlayerLoginEvent login = server.callEvent(new PlayerLoginEvent(player, "localhost", InetAddress.getLoopbackAddress()));
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            server.log("[server] login refused " + name + ": " + login.getKickMessage());
            return null;
        }
        player.setOnline(true);
        server.addPlayer(player);
        player.teleport(CraftPlayer.defaultWorld().getSpawnLocation());
        PlayerJoinEvent join = server.callEvent(new PlayerJoinEvent(player, "\u00a7e" + name + " joined the game."));
        if (join.getJoinMessage() != null) {
            server.broadcastMessage(join.getJoinMessage());
        }
        return player;
    }

    private static void block(CraftServer server, String[] words) {
        int x = Integer.parseInt(words[1]);
        int y = Integer.parseInt(words[2]);
        int z = Integer.parseInt(words[3]);
        CraftWorld world = gameWorld(server);
        Block block = world.getBlockAt(x, y, z);
        server.log("[block " + x + " " + y + " " + z + "] " + block.getType() + ":" + block.getData() + " (" + world.getName() + ")");
    }

    private static void playerLine(CraftServer server, String what, CraftPlayer p, String[] words) {
        String name = p.getName();
        switch (what) {
            case "quit":
                p.disconnect("\u00a7e" + name + " left the game.");
                break;
            case "chat":
                p.chat(rest(words, 2));
                break;
            case "hold":
                p.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
                server.log("[server] " + name + " holds slot " + words[2] + ": " + describe(p.getItemInHand()));
                break;
            case "use":
                use(server, p, words);
                break;
            case "eat":
                eat(server, p);
                break;
            case "click":
                click(server, p, Integer.parseInt(words[2]), words.length > 3 && words[3].equalsIgnoreCase("right"));
                break;
            case "close":
                if (!p.hasMenuOpen()) {
                    server.log("[server] " + name + " has no menu open");
                }
                p.closeInventory();
                break;
            case "sneak":
                if (!server.callEvent(new PlayerToggleSneakEvent(p, !p.isSneaking())).isCancelled()) {
                    p.setSneaking(!p.isSneaking());
                }
                server.log("[server] " + name + (p.isSneaking() ? " sneaks" : " stands up"));
                break;
            case "move":
                move(server, p, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                break;
            case "attack":
            case "shoot": {
                CraftPlayer victim = player(server, words[2]);
                if (victim != null) {
                    hit(server, p, victim, Double.parseDouble(words[3]), what.equals("shoot"));
                }
                break;
            }
            case "hurt":
                if (!p.hurt(null, DamageCause.valueOf(words[2].toUpperCase()), Double.parseDouble(words[3]), null)) {
                    server.log("[server] no damage to " + name);
                }
                break;
            case "break":
                breakBlock(server, p, p.getWorld().getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])));
                break;
            case "place":
                place(server, p, p.getWorld().getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])),
                        material(words[5]), words.length > 6 ? Byte.parseByte(words[6]) : 0);
                break;
            case "give": {
                ItemStack item = new ItemStack(material(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1,
                        words.length > 4 ? Short.parseShort(words[4]) : 0);
                Map<Integer, ItemStack> left = p.getInventory().addItem(item);
                server.log("[server] gave " + name + " " + describe(item) + (left.isEmpty() ? "" : " (no room for " + left.get(0).getAmount() + ")"));
                break;
            }
            case "drop":
                drop(server, p, Integer.parseInt(words[2]));
                break;
            case "ride":
                ride(server, p, entity(server, Integer.parseInt(words[2])));
                break;
            case "hit": {
                Entity target = entity(server, Integer.parseInt(words[2]));
                if (!(target instanceof Vehicle) || target instanceof LivingEntity) {
                    throw new IllegalArgumentException("#" + words[2] + " is no vehicle");
                }
                // Only VehicleDamageEvent is fired and logged; this code leaves the vehicle as it
                // is, while in the game hits wear a boat or minecart down until it breaks.
                boolean hit = !server.callEvent(new VehicleDamageEvent((Vehicle) target, p, 1)).isCancelled();
                server.log("[server] " + name + (hit ? " damages " : " cannot damage ") + target.getType() + " #" + words[2] + (hit ? "" : " (cancelled)"));
                break;
            }
            case "ignite": {
                Block block = p.getWorld().getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
                boolean lit = !server.callEvent(new BlockIgniteEvent(block, BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL, p)).isCancelled();
                if (lit) {
                    // The given block itself becomes fire, and the flint and steel loses no
                    // durability; in survival the game wears it by one use each time.
                    block.setType(Material.FIRE);
                }
                server.log("[server] " + name + (lit ? " sets fire at " : " cannot set fire at ") + words[2] + " " + words[3] + " " + words[4] + (lit ? "" : " (cancelled)"));
                break;
            }
            case "drag":
                drag(server, p, Integer.parseInt(words[2]));
                break;
            default:
                for (String line : p.describe()) {
                    server.log(line);
                }
        }
    }

    /** The lines that the world itself starts: a natural spawn, rain, a lit portal frame, a chunk unload. */
    private static void worldLine(CraftServer server, String what, CraftWorld world, String[] words) {
        String name = world.getName();
        switch (what) {
            case "spawn": {
                EntityType type = EntityType.valueOf(words[2].toUpperCase());
                Entity entity = world.spawnNaturally(new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])), type);
                if (entity.isDead()) {
                    server.log("[server] spawn of " + type + " cancelled");
                } else if (entity instanceof Horse) {
                    Horse horse = (Horse) entity;
                    server.log("[server] spawned HORSE #" + entity.getEntityId() + " in " + name + " | tamed " + yes(horse.isTamed())
                            + " | saddled " + yes(horse.getInventory().getSaddle() != null) + " | adult " + yes(horse.isAdult()));
                } else {
                    server.log("[server] spawned " + type + " #" + entity.getEntityId() + " in " + name);
                }
                break;
            }
            case "weather":
                server.log("[server] " + (server.callEvent(new WeatherChangeEvent(world, true)).isCancelled() ? "rain in " + name + " cancelled" : "it rains in " + name));
                break;
            case "portal": {
                // the inside of a lit frame, two wide and three high, along X
                int x = Integer.parseInt(words[2]), y = Integer.parseInt(words[3]), z = Integer.parseInt(words[4]);
                List<Block> blocks = new ArrayList<Block>();
                for (int i = 0; i < 6; i++) {
                    blocks.add(world.getBlockAt(x + i % 2, y + i / 2, z));
                }
                if (server.callEvent(new PortalCreateEvent(blocks, world, PortalCreateEvent.CreateReason.FIRE)).isCancelled()) {
                    server.log("[server] portal in " + name + " cancelled");
                    return;
                }
                for (Block block : blocks) {
                    block.setType(Material.PORTAL);
                }
                server.log("[server] portal in " + name + " at " + x + " " + y + " " + z);
                break;
            }
            default: {
                int cx = Integer.parseInt(words[2]), cz = Integer.parseInt(words[3]);
                if (!world.isChunkLoaded(cx, cz)) {
                    server.log("[server] chunk " + cx + " " + cz + " of " + name + " is not loaded");
                } else {
                    server.log("[server] chunk " + cx + " " + cz + " of " + name + (world.unloadChunk(cx, cz) ? " unloaded" : " kept loaded"));
                }
            }
        }
    }

    private static String yes(boolean value) {
        return value ? "yes" : "no";
    }

    /** An entity of any world by its id. */
    private static Entity entity(CraftServer server, int id) {
        for (CraftWorld world : server.worlds().values()) {
            for (Entity entity : world.getEntities()) {
                if (entity.getEntityId() == id) {
                    return entity;
                }
            }
        }
        throw new IllegalArgumentException("no entity #" + id);
    }

    /** PlayerDropItemEvent: the stack of the slot is thrown two blocks ahead; cancelled, it stays in the slot. */
    private static void drop(CraftServer server, CraftPlayer p, int slot) {
        ItemStack stack = p.getInventory().getItem(slot);
        if (stack == null) {
            server.log("[server] " + p.getName() + " has nothing in slot " + slot);
            return;
        }
        Location at = p.getEyeLocation();
        double yaw = Math.toRadians(at.getYaw());
        p.getInventory().setItem(slot, null);
        // The item is set down two blocks ahead with no throw; the game spawns it at the player at
        // eye height minus 0.3 and gives it forward motion.
        Item item = p.getWorld().dropItem(at.add(-Math.sin(yaw) * 2, -0.3, Math.cos(yaw) * 2), stack);
        if (server.callEvent(new PlayerDropItemEvent(p, item)).isCancelled()) {
            item.remove();
            p.getInventory().setItem(slot, stack);
            server.log("[server] " + p.getName() + " cannot drop " + describe(stack) + " (cancelled)");
            return;
        }
        Location to = item.getLocation();
        server.log("[server] " + p.getName() + " drops " + describe(stack) + " at " + to.getBlockX() + " " + to.getBlockY() + " " + to.getBlockZ());
    }

    /** A right click on an entity (PlayerInteractEntityEvent); on a horse or vehicle then VehicleEnterEvent and EntityMountEvent. */
    private static void ride(CraftServer server, CraftPlayer p, Entity target) {
        String what = target.getType() + " #" + target.getEntityId();
        if (server.callEvent(new PlayerInteractEntityEvent(p, target)).isCancelled()) {
            server.log("[server] " + p.getName() + " right-clicks " + what + " (cancelled)");
        } else if (!(target instanceof Vehicle)) {
            server.log("[server] " + p.getName() + " right-clicks " + what);
        } else if (!target.isEmpty()) {
            server.log("[server] " + p.getName() + " cannot ride " + what + ": it has a rider");
        } else if (server.callEvent(new VehicleEnterEvent((Vehicle) target, p)).isCancelled()
                || server.callEvent(new EntityMountEvent(p, target)).isCancelled()) {
            server.log("[server] " + p.getName() + " cannot ride " + what + " (cancelled)");
        } else {
            p.ride((CraftEntity) target);
            server.log("[server] " + p.getName() + " rides " + what);
        }
    }

    /** InventoryDragEvent: the item in hand is dragged onto an empty slot of the open view (its raw slot); not cancelled, it moves there. */
    private static void drag(CraftServer server, CraftPlayer p, int slot) {
        InventoryView view = p.getOpenInventory();
        if (slot < 0 || slot >= view.countSlots() || view.getItem(slot) != null) {
            throw new IllegalArgumentException("no empty slot " + slot + " in this view");
        }
        ItemStack hand = p.getItemInHand();
        if (hand.getType() == Material.AIR) {
            server.log("[server] " + p.getName() + " has nothing in hand");
            return;
        }
        Map<Integer, ItemStack> slots = new HashMap<Integer, ItemStack>();
        slots.put(slot, hand.clone());
        if (server.callEvent(new InventoryDragEvent(view, null, hand.clone(), false, slots)).isCancelled()) {
            server.log("[server] " + p.getName() + " cannot drag " + describe(hand) + " (cancelled)");
            return;
        }
        p.setItemInHand(null);
        view.setItem(slot, hand);
        server.log("[server] " + p.getName() + " drags " + describe(hand) + " to slot " + slot);
    }

    private static String describe(ItemStack item) {
        return item == null || item.getType() == Material.AIR ? "nothing" : CraftPlayer.describe(item);
    }

    /** Right click: in the air, or on a block (a chest opens, buckets empty and fill). */
    private static void use(CraftServer server, CraftPlayer p, String[] words) {
        ItemStack hand = p.getItemInHand();
        ItemStack item = hand.getType() == Material.AIR ? null : hand;
        Block clicked = words.length > 4 ? p.getWorld().getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])) : null;
        PlayerInteractEvent event = server.callEvent(new PlayerInteractEvent(p, clicked == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK,
                item, clicked, clicked == null ? null : BlockFace.UP));
        server.log("[server] " + p.getName() + " uses " + describe(item) + (clicked == null ? "" : " on " + clicked.getType()) + (event.isCancelled() ? " (cancelled)" : ""));
        if (clicked == null || event.isCancelled()) {
            return;
        }
        boolean creative = p.getGameMode() == GameMode.CREATIVE;
        if (clicked.getType() == Material.CHEST || clicked.getType() == Material.TRAPPED_CHEST) {
            p.openInventory(((Chest) clicked.getState()).getInventory());
        } else if (item != null && (item.getType() == Material.WATER_BUCKET || item.getType() == Material.LAVA_BUCKET)) {
            Block target = clicked.getRelative(BlockFace.UP);
            if (!server.callEvent(new PlayerBucketEmptyEvent(p, clicked, BlockFace.UP, item.getType(), item)).isCancelled()) {
                target.setType(item.getType() == Material.WATER_BUCKET ? Material.STATIONARY_WATER : Material.STATIONARY_LAVA);
                if (!creative) {
                    p.setItemInHand(new ItemStack(Material.BUCKET));
                }
            }
        } else if (item != null && item.getType() == Material.BUCKET && clicked.isLiquid()) {
            Material filled = clicked.getType() == Material.WATER || clicked.getType() == Material.STATIONARY_WATER ? Material.WATER_BUCKET : Material.LAVA_BUCKET;
            if (!server.callEvent(new PlayerBucketFillEvent(p, clicked, BlockFace.UP, Material.BUCKET, item)).isCancelled()) {
                clicked.setType(Material.AIR);
                if (!creative) {
                    p.setItemInHand(new ItemStack(filled));
                }
            }
        }
    }

    /** PlayerItemConsumeEvent; when not cancelled the food counts (FoodLevelChangeEvent) and one item is used up. */
    private static void eat(CraftServer server, CraftPlayer p) {
        ItemStack hand = p.getItemInHand();
        Material type = hand.getType();
        if (!FOOD.containsKey(type) && type != Material.POTION && type != Material.MILK_BUCKET) {
            server.log("[server] " + p.getName() + " has nothing to eat in hand");
            return;
        }
        String eaten = describe(hand);
        PlayerItemConsumeEvent event = server.callEvent(new PlayerItemConsumeEvent(p, hand.clone()));
        if (event.isCancelled()) {
            server.log("[server] " + p.getName() + " eats " + eaten + " (cancelled)");
            return;
        }
        server.log("[server] " + p.getName() + " eats " + describe(event.getItem()));
        Integer food = FOOD.get(event.getItem().getType());
        if (food != null) {
            // Only the food level changes; in the game eating also raises saturation, and some
            // items (a golden apple, rotten flesh, a potion) give effects that this code does not
            // apply.
            FoodLevelChangeEvent change = server.callEvent(new FoodLevelChangeEvent(p, Math.min(20, p.getFoodLevel() + food)));
            if (!change.isCancelled()) {
                p.setFoodLevel(change.getFoodLevel());
            }
        }
        if (event.getItem().getType() == Material.MILK_BUCKET) {
            for (org.bukkit.potion.PotionEffect effect : p.getActivePotionEffects()) {
                p.removePotionEffect(effect.getType());
            }
        }
        if (p.getGameMode() != GameMode.CREATIVE) {
            if (type == Material.MUSHROOM_SOUP || type == Material.RABBIT_STEW) {
                p.setItemInHand(new ItemStack(Material.BOWL));
            } else if (type == Material.MILK_BUCKET) {
                p.setItemInHand(new ItemStack(Material.BUCKET));
            } else if (type == Material.POTION) {
                p.setItemInHand(new ItemStack(Material.GLASS_BOTTLE));
            } else {
                hand.setAmount(hand.getAmount() - 1);
                if (hand.getAmount() <= 0) {
                    p.setItemInHand(null);
                }
            }
        }
    }

    /** InventoryClickEvent on a slot of the open menu (its raw slot); not cancelled: the item goes to the cursor. */
    private static void click(CraftServer server, CraftPlayer p, int slot, boolean right) {
        if (!p.hasMenuOpen()) {
            server.log("[server] " + p.getName() + " has no menu open");
            return;
        }
        InventoryView view = p.getOpenInventory();
        if (slot < 0 || slot >= view.countSlots()) {
            throw new IllegalArgumentException("no slot " + slot + " in this menu");
        }
        InventoryType.SlotType type = slot < view.getTopInventory().getSize() ? InventoryType.SlotType.CONTAINER
                : view.convertSlot(slot) < 9 ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
        ItemStack current = view.getItem(slot);
        InventoryClickEvent event = server.callEvent(new InventoryClickEvent(view, type, slot, right ? ClickType.RIGHT : ClickType.LEFT,
                current == null ? InventoryAction.NOTHING : right ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL));
        server.log("[server] " + p.getName() + " clicks slot " + slot + (right ? " (right)" : "") + ": " + describe(current) + (event.isCancelled() ? " (cancelled)" : ""));
        if (!event.isCancelled() && current != null && p.getOpenInventory() == view && current.equals(view.getItem(slot))) {
            // Left or right, the whole stack goes to the cursor and the slot empties; in the game
            // a right click (PICKUP_HALF) takes only half of the stack.
            p.setItemOnCursor(current);
            view.setItem(slot, null);
        }
    }

    /** PlayerMoveEvent: cancelled, the player stays; a listener's teleport or new destination wins. */
    private static void move(CraftServer server, CraftPlayer p, double x, double y, double z) {
        Location from = p.getLocation();
        Location to = new Location(p.getWorld(), x, y, z, from.getYaw(), from.getPitch());
        int teleports = p.teleportCount();
        PlayerMoveEvent event = server.callEvent(new PlayerMoveEvent(p, from.clone(), to.clone()));
        if (p.teleportCount() == teleports && !event.isCancelled()) {
            if (event.getTo().equals(to)) {
                p.moveTo(to);
            } else {
                p.teleport(event.getTo());
            }
        }
        Location at = p.getLocation();
        server.log("[server] " + p.getName() + " is at " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + (event.isCancelled() ? " (move cancelled)" : ""));
    }

    /** A melee hit, or an arrow (EntityShootBowEvent first, one arrow used up). */
    private static void hit(CraftServer server, CraftPlayer attacker, CraftPlayer victim, double damage, boolean arrow) {
        if (!arrow) {
            if (!victim.hurt(attacker, DamageCause.ENTITY_ATTACK, damage, attacker)) {
                server.log("[server] no damage to " + victim.getName());
            }
            return;
        }
        ItemStack bow = attacker.getItemInHand().getType() == Material.BOW ? attacker.getItemInHand() : new ItemStack(Material.BOW);
        CraftArrow projectile = new CraftArrow((CraftWorld) attacker.getWorld(), attacker.getEyeLocation(), attacker);
        if (server.callEvent(new EntityShootBowEvent(attacker, bow, projectile, 1.0F)).isCancelled()) {
            server.log("[server] " + attacker.getName() + "'s shot is cancelled");
            return;
        }
        if (attacker.getGameMode() != GameMode.CREATIVE) {
            attacker.getInventory().removeItem(new ItemStack(Material.ARROW, 1));
        }
        ((CraftWorld) attacker.getWorld()).addEntity(projectile);
        // The arrow never flies: it is added, the victim takes the given damage at once, and it is
        // removed; in the game an arrow's damage depends on its speed when it hits.
        if (!victim.hurt(projectile, DamageCause.PROJECTILE, damage, attacker)) {
            server.log("[server] no damage to " + victim.getName());
        }
        projectile.remove();
    }

    /** BlockBreakEvent; not cancelled: the block breaks (dropping its item and a chest's contents, not in creative). */
    private static void breakBlock(CraftServer server, CraftPlayer p, Block block) {
        Material type = block.getType();
        if (type == Material.AIR) {
            server.log("[server] nothing to break there");
            return;
        }
        if (server.callEvent(new BlockBreakEvent(block, p)).isCancelled()) {
            server.log("[server] " + p.getName() + " cannot break " + type + " (cancelled)");
            return;
        }
        if (p.getGameMode() == GameMode.CREATIVE) {
            block.setType(Material.AIR);
        } else {
            block.breakNaturally();
        }
        server.log("[server] " + p.getName() + " breaks " + type + " at " + block.getX() + " " + block.getY() + " " + block.getZ());
    }

    /** The block is set, then BlockPlaceEvent; cancelled (or no build): put back. One item in hand of that type is used. */
    private static void place(CraftServer server, CraftPlayer p, Block block, Material type, byte data) {
        if (!type.isBlock()) {
            throw new IllegalArgumentException(type + " is not a block");
        }
        BlockState replaced = block.getState();
        ItemStack hand = p.getItemInHand();
        ItemStack item = hand.getType() == type ? hand : new ItemStack(type);
        block.setTypeIdAndData(type.getId(), data, true);
        BlockPlaceEvent event = server.callEvent(new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), item, p, true));
        if (event.isCancelled() || !event.canBuild()) {
            replaced.update(true);
            server.log("[server] " + p.getName() + " cannot place " + type + " (cancelled)");
            return;
        }
        if (item == hand && p.getGameMode() != GameMode.CREATIVE) {
            hand.setAmount(hand.getAmount() - 1);
            if (hand.getAmount() <= 0) {
                p.setItemInHand(null);
            }
        }
        server.log("[server] " + p.getName() + " places " + type + " at " + block.getX() + " " + block.getY() + " " + block.getZ());
    }

    /** The look lines of a player (for tests). */
    public static List<String> look(CraftPlayer player) {
        return player.describe();
    }
}
