// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Display name, lore and enchantments of an item; the YAML form is Bukkit's (meta-type UNSPECIFIC). */
public class CraftItemMeta implements ItemMeta {
    protected String displayName;
    protected List<String> lore;
    protected Map<String, Integer> enchants = new LinkedHashMap<String, Integer>();

    public static ItemMeta emptyFor(Material type) {
        // Only heads get their own kind of meta here; CraftBukkit also has separate meta kinds for
        // books, leather armour, potions, fireworks and more.
        return type == Material.SKULL_ITEM ? new CraftSkullMeta() : new CraftItemMeta();
    }

    /** The meta itself when it fits the type, else a copy of its common part in the right kind. */
    public static ItemMeta asMetaFor(ItemMeta meta, Material type) {
        boolean skull = type == Material.SKULL_ITEM;
        if (skull == (meta instanceof CraftSkullMeta)) {
            return meta;
        }
        CraftItemMeta copy = (CraftItemMeta) emptyFor(type);
        copy.copyCommon((CraftItemMeta) meta);
        return copy;
    }

    public static boolean isEmpty(ItemMeta meta) {
        return ((CraftItemMeta) meta).isEmpty();
    }

    protected void copyCommon(CraftItemMeta from) {
        displayName = from.displayName;
        lore = from.lore == null ? null : new ArrayList<String>(from.lore);
        enchants = new LinkedHashMap<String, Integer>(from.enchants);
    }

    protected boolean isEmpty() {
        return displayName == null && lore == null && enchants.isEmpty();
    }

    public boolean hasDisplayName() { return displayName != null; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { this.displayName = name == null || name.isEmpty() ? null : name; }

    public boolean hasLore() { return lore != null && !lore.isEmpty(); }

    public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }

    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<String>(lore); }

    public boolean hasEnchants() { return !enchants.isEmpty(); }

    /** Enchantment names (as in the YAML form, e.g. DAMAGE_ALL) to levels. */
    public Map<String, Integer> getEnchantNames() { return enchants; }

    @Override
    public CraftItemMeta clone() {
        CraftItemMeta copy = (CraftItemMeta) emptyFor(this instanceof CraftSkullMeta ? Material.SKULL_ITEM : Material.STONE);
        copy.copyCommon(this);
        return copy;
    }

    public String metaType() { return "UNSPECIFIC"; }

    /** The map as Bukkit writes it, with "==: ItemMeta" first. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // CraftBukkit's serialize() leaves out the "==" key, which the YAML serializer adds
        // itself, and returns an immutable map; here the key is included and the map can be
        // changed.
        map.put("==", "ItemMeta");
        map.put("meta-type", metaType());
        if (displayName != null) {
            map.put("display-name", displayName);
        }
        if (hasLore()) {
            map.put("lore", new ArrayList<String>(lore));
        }
        if (hasEnchants()) {
            map.put("enchants", new LinkedHashMap<String, Integer>(enchants));
        }
        return map;
    }

    /** From the map of serialize() (the "==" key may be there or not). */
    @SuppressWarnings("unchecked")
    public static ItemMeta deserialize(Map<String, Object> map) {
        CraftItemMeta meta = "SKULL".equals(map.get("meta-type")) ? new CraftSkullMeta() : new CraftItemMeta();
        meta.setDisplayName((String) map.get("display-name"));
        if (map.get("lore") instanceof List) {
            meta.setLore((List<String>) map.get("lore"));
        }
        if (map.get("enchants") instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) map.get("enchants")).entrySet()) {
                meta.enchants.put(e.getKey(), ((Number) e.getValue()).intValue());
            }
        }
        if (meta instanceof CraftSkullMeta) {
            ((CraftSkullMeta) meta).readSkull(map);
        }
        return meta;
    }

    @Override
    public boolean equals(Object o) {
        // Metas of different classes never match here; CraftBukkit counts a plain meta equal to a
        // specific one whose own fields are all empty.
        if (!(o instanceof CraftItemMeta) || o.getClass() != getClass()) {
            return false;
        }
        CraftItemMeta m = (CraftItemMeta) o;
        return eq(displayName, m.displayName) && eq(hasLore() ? lore : null, m.hasLore() ? m.lore : null) && enchants.equals(m.enchants);
    }

    protected static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int h = displayName == null ? 0 : displayName.hashCode();
        h = 61 * h + (hasLore() ? lore.hashCode() : 0);
        return 61 * h + enchants.hashCode();
    }

    @Override
    public String toString() {
        return metaType() + "_META:" + serialize();
    }
}
