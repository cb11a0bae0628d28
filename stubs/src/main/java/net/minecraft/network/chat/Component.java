package net.minecraft.network.chat;

import java.util.Map;

/**
 * Stand-in for Minecraft's translatable Component, resolved against the English names of the
 * stand-in's items.
 */
public class Component {
    private static final Map<String, String> EN_US = Map.of(
            "item.minecraft.air", "Air",
            "item.minecraft.stick", "Stick",
            "item.minecraft.apple", "Apple",
            "item.minecraft.bow", "Bow",
            "item.minecraft.diamond_sword", "Diamond Sword");
    private final String key;

    private Component(String key) {
        this.key = key;
    }

    public static Component m_237115_(String key) {
        return new Component(key);
    }

    /**
     * The translation, or the key itself when there is none.
     */
    public String getString() {
        return EN_US.getOrDefault(key, key);
    }
}
