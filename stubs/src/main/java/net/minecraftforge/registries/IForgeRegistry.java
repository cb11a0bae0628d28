package net.minecraftforge.registries;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Forge's IForgeRegistry (an interface in Forge, a plain class here): values by key,
 * and keys by value. As in the game, an unknown key gives the registry's default value.
 */
public class IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();
    private final ResourceLocation defaultKey;

    public IForgeRegistry(String defaultKey) {
        this.defaultKey = new ResourceLocation(defaultKey);
    }

    public void register(ResourceLocation key, V value) {
        values.put(key, value);
        keys.put(value, key);
    }

    public V getValue(ResourceLocation key) {
        return values.containsKey(key) ? values.get(key) : values.get(defaultKey);
    }

    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }

    public Collection<V> getValues() {
        return values.values();
    }
}
