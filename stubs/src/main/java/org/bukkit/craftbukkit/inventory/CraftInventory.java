// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Slots of items. setItem keeps a copy; getItem gives the stored stack itself, so changing its amount
 * changes the inventory (as the server's item mirrors do). Every operation goes through
 * getSize/getItem/setItem, so a subclass may keep its slots elsewhere. A stack of 0 stays in a menu
 * (the client shows it, as menus of vote counts use); only the player's own inventory drops it.
 */
public class CraftInventory implements Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final InventoryType type;
    private final ItemStack[] items;
    /**
     * Nothing in this class adds to this list, so unlike CraftBukkit, which reports the players
     * who have the inventory open, it stays empty unless a caller fills it itself.
     */
    private final List<HumanEntity> viewers = new ArrayList<HumanEntity>();

    public CraftInventory(InventoryHolder holder, int size, String title) {
        this(holder, size, title, InventoryType.CHEST);
    }

    public CraftInventory(InventoryHolder holder, InventoryType type) {
        this(holder, type.getDefaultSize(), type.getDefaultTitle(), type);
    }

    public CraftInventory(InventoryHolder holder, int size, String title, InventoryType type) {
        this.holder = holder;
        this.title = title;
        this.type = type;
        this.items = new ItemStack[size];
    }

    public int getSize() { return items.length; }

    /**
     * This stub fixes the limit at 64, whereas CraftBukkit reads it from the inventory it wraps,
     * where it can be changed.
     */
    public int getMaxStackSize() { return 64; }

    public String getName() { return title; }

    public String getTitle() { return title; }

    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        // a menu (no holder) keeps its icons of count 0, which the client shows as they are
        if (item != null && (item.getType() == Material.AIR || item.getAmount() <= 0 && holder != null)) {
            items[index] = null;
            return null;
        }
        return item;
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... toAdd) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < toAdd.length; i++) {
            ItemStack item = toAdd[i];
            // Null entries are skipped here, whereas CraftBukkit rejects a null element with an
            // IllegalArgumentException before adding anything.
            if (item == null || item.getType() == Material.AIR) {
                continue;
            }
            int left = item.getAmount();
            int max = Math.min(item.getMaxStackSize(), getMaxStackSize());
            for (int slot = 0; slot < getSize() && left > 0; slot++) {
                ItemStack there = getItem(slot);
                if (there != null && there.isSimilar(item) && there.getAmount() < max) {
                    int moved = Math.min(left, max - there.getAmount());
                    there.setAmount(there.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int slot = 0; slot < getSize() && left > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(left, max));
                    setItem(slot, put);
                    left -= put.getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    public HashMap<Integer, ItemStack> removeItem(ItemStack... toRemove) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < toRemove.length; i++) {
            ItemStack item = toRemove[i];
            int left = item.getAmount();
            for (int slot = 0; slot < getSize() && left > 0; slot++) {
                ItemStack there = getItem(slot);
                if (there != null && there.isSimilar(item)) {
                    int taken = Math.min(left, there.getAmount());
                    there.setAmount(there.getAmount() - taken);
                    left -= taken;
                    if (there.getAmount() <= 0) {
                        clear(slot);
                    }
                }
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[getSize()];
        for (int i = 0; i < contents.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    public void setContents(ItemStack[] items) {
        if (items.length > getSize()) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + getSize() + " or less");
        }
        for (int i = 0; i < getSize(); i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }

    public boolean contains(Material material) {
        return first(material) >= 0;
    }

    public boolean contains(ItemStack item) {
        return item != null && first(item) >= 0;
    }

    public boolean contains(Material material, int amount) {
        int found = 0;
        for (ItemStack item : getContents()) {
            if (item != null && item.getType() == material) {
                found += item.getAmount();
            }
        }
        return found >= amount;
    }

    public int first(Material material) {
        for (int i = 0; i < getSize(); i++) {
            ItemStack item = getItem(i);
            if (item != null && item.getType() == material) {
                return i;
            }
        }
        return -1;
    }

    /** The first slot holding an equal stack (amount included). */
    public int first(ItemStack stack) {
        for (int i = 0; i < getSize(); i++) {
            if (stack.equals(getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    public void remove(Material material) {
        for (int i = 0; i < getSize(); i++) {
            ItemStack item = getItem(i);
            if (item != null && item.getType() == material) {
                clear(i);
            }
        }
    }

    /** Removes every stack equal to this one (amount included). */
    public void remove(ItemStack stack) {
        for (int i = 0; i < getSize(); i++) {
            if (stack != null && stack.equals(getItem(i))) {
                clear(i);
            }
        }
    }

    public void clear(int index) { setItem(index, null); }

    public void clear() {
        for (int i = 0; i < getSize(); i++) {
            clear(i);
        }
    }

    public List<HumanEntity> getViewers() { return viewers; }

    public InventoryType getType() { return type; }

    public ListIterator<ItemStack> iterator() {
        return iterator(0);
    }

    public ListIterator<ItemStack> iterator(final int start) {
        return new ListIterator<ItemStack>() {
            private int next = start;
            private int last = -1;

            public boolean hasNext() { return next < getSize(); }

            public ItemStack next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                last = next++;
                return getItem(last);
            }

            public boolean hasPrevious() { return next > 0; }

            public ItemStack previous() {
                if (!hasPrevious()) {
                    throw new NoSuchElementException();
                }
                last = --next;
                return getItem(last);
            }

            public int nextIndex() { return next; }

            public int previousIndex() { return next - 1; }

            public void set(ItemStack item) { setItem(last, item); }

            public void remove() { throw new UnsupportedOperationException("Can't change the size of an inventory"); }

            public void add(ItemStack item) { throw new UnsupportedOperationException("Can't change the size of an inventory"); }
        };
    }
}
