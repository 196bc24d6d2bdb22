package com.prinolin.meetup.util.item;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Player heads that show a skin from a texture URL instead of a player's own skin.
 */
public class SkullFactory {

	public static ItemStack createSkull(String name, int amount, String textureUrl) {
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, amount, (short) 3);
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setDisplayName(name);

		// The skin travels in the profile's "textures" property, a base64 JSON naming the URL.
		GameProfile profile = new GameProfile(UUID.randomUUID(), null);
		String json = "{\"textures\":{\"SKIN\":{\"url\":\"" + textureUrl + "\"}}}";
		profile.getProperties().put("textures", new Property("textures", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8))));
		try {
			// SkullMeta has no setter for a profile, so the server's private field is set.
			Field profileField = meta.getClass().getDeclaredField("profile");
			profileField.setAccessible(true);
			profileField.set(meta, profile);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		skull.setItemMeta(meta);
		return skull;
	}
}
