// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.inventory;

import java.util.Collection;
import java.util.Map;

import org.bukkit.inventory.meta.SkullMeta;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

/** A head's owner profile; a texture is a "textures" property of the profile (kept in YAML as skull-texture). */
public class CraftSkullMeta extends CraftItemMeta implements SkullMeta {
    private GameProfile profile;

    @Override
    protected void copyCommon(CraftItemMeta from) {
        super.copyCommon(from);
        if (from instanceof CraftSkullMeta) {
            profile = ((CraftSkullMeta) from).profile;
        }
    }

    @Override
    protected boolean isEmpty() {
        return super.isEmpty() && profile == null;
    }

    public String getOwner() { return profile == null ? null : profile.getName(); }

    public boolean hasOwner() { return profile != null && profile.getName() != null; }

    public boolean setOwner(String owner) {
        profile = owner == null || owner.isEmpty() ? null : new GameProfile(null, owner);
        // Always true here; CraftBukkit returns false for an owner name longer than 16 characters.
        return true;
    }

    /** The base64 value of the profile's textures property, or null. */
    public String getTexture() {
        if (profile == null) {
            return null;
        }
        Collection<Property> textures = profile.getProperties().get("textures");
        return textures.isEmpty() ? null : textures.iterator().next().getValue();
    }

    @Override
    public CraftSkullMeta clone() {
        return (CraftSkullMeta) super.clone();
    }

    @Override
    public String metaType() { return "SKULL"; }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (hasOwner()) {
            map.put("skull-owner", getOwner());
        }
        if (getTexture() != null) {
            map.put("skull-texture", getTexture());
        }
        return map;
    }

    void readSkull(Map<String, Object> map) {
        String owner = (String) map.get("skull-owner");
        String texture = (String) map.get("skull-texture");
        if (owner != null || texture != null) {
            profile = new GameProfile(null, owner);
            if (texture != null) {
                profile.getProperties().put("textures", new Property("textures", texture));
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && eq(getOwner(), ((CraftSkullMeta) o).getOwner()) && eq(getTexture(), ((CraftSkullMeta) o).getTexture());
    }

    @Override
    public int hashCode() {
        return 61 * super.hashCode() + (getOwner() == null ? 0 : getOwner().hashCode()) + (getTexture() == null ? 0 : getTexture().hashCode());
    }
}
