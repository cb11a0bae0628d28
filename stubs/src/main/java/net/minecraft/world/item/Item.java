package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for Minecraft's Item: its name comes from its registry key.
 */
public class Item {
    public Component m_41466_() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return Component.m_237115_("item." + key.m_135827_() + "." + key.m_135815_());
    }
}
