/*
 * Loads kits from plugins/FreshMeetup/kits.yml into an in-memory map numbered from 1, equips
 * players with a chosen or random kit, and writes kits back to that file. Saving, overwriting and
 * deleting each end with loadKits, which rebuilds the map from the file. Once the game is past the
 * waiting state, nether stars in an equipped kit are turned into golden heads.
 */
package com.prinolin.meetup.kits;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.enums.GameModes;
import com.prinolin.meetup.enums.GameState;
import com.prinolin.meetup.util.ItemBuilder;
import com.prinolin.meetup.util.MeetupUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class KitManager {

	/**
	 * Highest id handed out by addKit. loadKits resets it to 0, so after a load the ids run from 1
	 * to lastKitId.
	 */
	private Integer lastKitId = 0;
	private Map<Integer, KitData> kits = new HashMap<>();
	private static KitManager instance;

	public static KitManager getInstance() {

		if (instance == null) {
			instance = new KitManager();
		}

		return instance;
	}

    public String colorize(String text) {

        return ChatColor.translateAlternateColorCodes('&', text);
    }

	public void giveRandomKit(Player p) {

		p.getInventory().clear();
		p.getInventory().setArmorContents(null);
		// nextInt(lastKitId) gives 0 to lastKitId - 1, so with 4 kits the id is 1 to 4. At least
		// one kit must be loaded, as nextInt rejects a bound of 0.
		Integer random = new Random().nextInt(lastKitId) + 1;
		equipKit(p, random);
		// The beef is added after equipKit, so it lands in the first free slot left by the kit's
		// contents.
		p.getInventory().addItem(new ItemStack(Material.COOKED_BEEF, 16));

	}

	public Map<Integer, KitData> getKits() {

		return kits;
	}

	public Set<KitData> getAllKits() {

		Set<KitData> kitsSet = new HashSet<KitData>();
		for (Integer id : getKits().keySet()) {
			kitsSet.add(getKit(id));
		}

		return kitsSet;
	}

	public KitData getKit(Integer id) {

		return kits.get(id);
	}

	public void addKit(ItemStack[] armor, ItemStack[] contents) {

		// Ids come from this counter, not from the YAML key the kit was read from.
		lastKitId = lastKitId + 1;
		kits.put(lastKitId, new KitData(lastKitId, armor, contents));
	}

	public void removeKit(Integer id) {

		kits.remove(id);
	}

	public void clearKits() {

		kits.clear();
	}

	public void loadKits() {

		File file = new File("plugins/FreshMeetup/kits.yml");
		if (!file.exists()) {
			// Copies the bundled default kits.yml out of the plugin jar when no file exists yet.
			UHC.getInstance().saveResource("kits.yml", false);
		}

		// Resetting the counter and the map first stops a reload from adding kits on top of the
		// old ones.
		lastKitId = 0;
		clearKits();

		Integer kits = 0;
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		if (config.getConfigurationSection("kits") != null) {
			// Each YAML key gets the next sequential id, so keys "1", "3" and "7" load as kits 1,
			// 2 and 3.
			for (String kit : config.getConfigurationSection("kits").getKeys(false)) {

				String armor = "kits." + kit + ".armor";
				String contents = "kits." + kit + ".contents";
				// The stored values are cast to lists of item stacks and turned into arrays for
				// KitData.
				addKit(((List<ItemStack>) config.get(armor)).toArray(new ItemStack[0]),
						((List<ItemStack>) config.get(contents)).toArray(new ItemStack[0]));
				kits = kits + 1;
			}
		}

		Bukkit.getConsoleSender().sendMessage(colorize("&7- " + kits + " kits loaded..."));
	}

	public void equipKit(Player player, Integer id) {

		// When no kits are loaded, the player gets a message and the inventory is left untouched.
		if (kits.isEmpty()) {
			player.sendMessage(MeetupUtils.getInstance().translateColors("&cThat kit not exists..."));
			return;
		}

		KitData kit = getKit(id);
		ItemStack[] armor = kit.getArmor();
		ItemStack[] contents = kit.getContents();
		player.getInventory().setArmorContents(armor);
		player.getInventory().setContents(contents);
		player.updateInventory();

		// Once the game has started, nether stars in the kit are swapped for golden heads of the same amount
		if (!GameState.isState(GameState.WAITING)) {
			Integer index = 0;
			Integer starAmount = 0;
			// index counts slots in the order the inventory iterates them, and it is passed to
			// setItem. Each nether star stack becomes a golden head stack of the same amount, so 3
			// stars give 3 heads.
			for (ItemStack itemstack : player.getInventory()) {
				if ((itemstack != null) && (itemstack.getType().equals(Material.NETHER_STAR))) {
					starAmount = itemstack.getAmount();
					itemstack.setType(Material.AIR);
					player.getInventory().setItem(index, MeetupUtils.getInstance().getGoldenHead(starAmount));
				}
				index++;
			}
		}

	}

	/**
	 * The new key is the count of existing kit keys plus one, so 4 kits gives key "5", or the
	 * first free key after it when that one is taken. Kits are then reloaded, so the list menu and
	 * a later delete see the new kit.
	 */
	public void saveNewKit(Player p) {

		File file = new File("plugins/FreshMeetup/kits.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		Integer taken = 0;
		if (config.getConfigurationSection("kits") != null) {
			for (String kit : config.getConfigurationSection("kits").getKeys(false)) {
				taken = taken + 1;
			}
		}
		Integer kits = taken + 1;
		while (config.contains("kits." + kits)) {
			kits = kits + 1;
		}

		String armor = "kits." + kits + ".armor";
		String contents = "kits." + kits + ".contents";
		config.set(armor, p.getInventory().getArmorContents());
		config.set(contents, p.getInventory().getContents());

		p.sendMessage(colorize("&7[&cMeetup&7] &cKit has been save successfully &7(KIT " + kits + ")"));
		saveConfig(config, file);

		// Clears the editor's inventory and gives back the lobby items: the scenario book in slot
		// 0 when voting is enabled, and the team selector in slot 1 in team mode.
		p.getInventory().setArmorContents(null);
		p.getInventory().clear();
		if (UHC.getInstance().getConfig().getBoolean("config.scenarios.enable-vote-scenarios")) {
			p.getInventory().setItem(0, ItemBuilder.createItem(Material.BOOK, 1, 0, "&aScenarios"));
		}
		if (GameModes.isMode(GameModes.TEAM)) {
			p.getInventory().setItem(1, ItemBuilder.createItem(Material.PAPER, 1, 0, "&aTeam Selector"));
		}
		loadKits();
	}

	public void overwriteKit(Player p, Integer kit) {

		File file = new File("plugins/FreshMeetup/kits.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

		// Writes the player's current armor and contents under the given key, replacing whatever
		// that key held before.
		String armor = "kits." + kit + ".armor";
		String contents = "kits." + kit + ".contents";
		config.set(armor, p.getInventory().getArmorContents());
		config.set(contents, p.getInventory().getContents());

		p.sendMessage(colorize("&7[&cMeetup&7] &cKit has been save successfully &7(KIT " + kit + ")"));
		saveConfig(config, file);

		p.getInventory().setArmorContents(null);
		p.getInventory().clear();
		if (UHC.getInstance().getConfig().getBoolean("config.scenarios.enable-vote-scenarios")) {
			p.getInventory().setItem(0, ItemBuilder.createItem(Material.BOOK, 1, 0, "&aScenarios"));
		}
		if (GameModes.isMode(GameModes.TEAM)) {
			p.getInventory().setItem(1, ItemBuilder.createItem(Material.PAPER, 1, 0, "&aTeam Selector"));
		}
		loadKits();
	}

	public void deleteKit(Integer id) {

		File file = new File("plugins/FreshMeetup/kits.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

		removeKit(id);
		// Wipes the whole kits section on disk, then rewrites the remaining kits under keys 1 to
		// n. Deleting kit 2 of 3 therefore leaves keys 1 and 2.
		config.set("kits", null);
		saveConfig(config, file);

		Integer num = 1;
		// Numbers are given in the iteration order of the set from getAllKits.
		for (KitData k : getAllKits()) {

			String armor = "kits." + num + ".armor";
			String contents = "kits." + num + ".contents";
			config.set(armor, k.getArmor());
			config.set(contents, k.getContents());
			num++;
		}

		saveConfig(config, file);
		loadKits();
	}

	public static void saveConfig(YamlConfiguration config, File file) {

		// A failed save is printed and swallowed, so callers go on as though the write succeeded.
		try {
			config.save(file);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
