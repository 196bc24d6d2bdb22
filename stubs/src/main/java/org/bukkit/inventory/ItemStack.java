// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.craftbukkit.inventory.CraftItemMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable, ConfigurationSerializable {
    private Material type = Material.AIR;
    private int amount = 0;
    private short durability = 0;
    private ItemMeta meta;

    protected ItemStack() {
    }

    @Deprecated
    public ItemStack(int type) {
        this(type, 1);
    }

    public ItemStack(Material type) {
        this(type, 1);
    }

    @Deprecated
    public ItemStack(int type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    @Deprecated
    public ItemStack(int type, int amount, short damage) {
        this(Material.getMaterial(type), amount, damage);
    }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public ItemStack(ItemStack stack) {
        this.type = stack.type;
        this.amount = stack.amount;
        this.durability = stack.durability;
        this.meta = stack.meta == null ? null : stack.meta.clone();
    }

    public Material getType() { return type; }

    /** Keeps the amount, durability and meta (meta becomes the new type's kind when it differs). */
    public void setType(Material type) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        if (meta != null) {
            meta = CraftItemMeta.asMetaFor(meta, type);
        }
    }

    @Deprecated
    public int getTypeId() { return type.getId(); }

    @Deprecated
    public void setTypeId(int type) { setType(Material.getMaterial(type)); }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    /**
     * Bukkit also has setDurability; this stub has none, so the durability is fixed once the stack
     * is built.
     */
    public short getDurability() { return durability; }

    public int getMaxStackSize() { return type.getMaxStackSize(); }

    /** A copy of the meta, or null for air; changes need setItemMeta. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? CraftItemMeta.emptyFor(type) : meta.clone();
    }

    public boolean hasItemMeta() {
        return meta != null && !CraftItemMeta.isEmpty(meta);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        // Only air refuses meta in this stub, which then calls asMetaFor for any other type;
        // Bukkit also returns false when the meta kind does not apply to the item's type.
        if (type == Material.AIR) {
            return false;
        }
        meta = CraftItemMeta.asMetaFor(itemMeta, type);
        if (meta == itemMeta) {
            meta = itemMeta.clone();
        }
        return true;
    }

    /** Same type, durability and meta; the amount is not compared. */
    public boolean isSimilar(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (stack == this) {
            return true;
        }
        return type == stack.type && durability == stack.durability && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || meta.equals(stack.meta));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemStack)) {
            return false;
        }
        ItemStack stack = (ItemStack) obj;
        return amount == stack.amount && isSimilar(stack);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + type.getId();
        hash = hash * 31 + amount;
        hash = hash * 31 + (durability & 0xffff);
        hash = hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
        return hash;
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("ItemStack{").append(type.name()).append(" x ").append(amount);
        if (hasItemMeta()) {
            b.append(", ").append(meta);
        }
        return b.append('}').toString();
    }

    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("type", type.name());
        if (durability != 0) {
            result.put("damage", durability);
        }
        if (amount != 1) {
            result.put("amount", amount);
        }
        if (hasItemMeta()) {
            result.put("meta", meta.serialize());
        }
        return result;
    }

    /** The meta entry may be an ItemMeta already, or its map (with ==: ItemMeta). */
    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        Material type = Material.getMaterial((String) args.get("type"));
        short damage = 0;
        int amount = 1;
        if (args.containsKey("damage")) {
            damage = ((Number) args.get("damage")).shortValue();
        }
        if (args.containsKey("amount")) {
            amount = ((Number) args.get("amount")).intValue();
        }
        ItemStack result = new ItemStack(type, amount, damage);
        Object raw = args.get("meta");
        if (raw instanceof ItemMeta) {
            result.setItemMeta((ItemMeta) raw);
        } else if (raw instanceof Map) {
            result.setItemMeta(CraftItemMeta.deserialize((Map<String, Object>) raw));
        }
        return result;
    }
}
