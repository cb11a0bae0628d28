package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Stand-in for Forge's ForgeRegistries, holding the stand-in's vanilla entity types and items.
 * Entity types default to the pig and items to air, as in the game.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>("minecraft:pig");
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>("minecraft:air");

    static {
        ENTITY_TYPES.register(new ResourceLocation("player"), EntityType.PLAYER);
        ENTITY_TYPES.register(new ResourceLocation("pig"), EntityType.PIG);
        ENTITY_TYPES.register(new ResourceLocation("zombie"), EntityType.ZOMBIE);
        ENTITY_TYPES.register(new ResourceLocation("wolf"), EntityType.WOLF);
        ITEMS.register(new ResourceLocation("air"), Items.AIR);
        ITEMS.register(new ResourceLocation("stick"), Items.STICK);
        ITEMS.register(new ResourceLocation("apple"), Items.APPLE);
        ITEMS.register(new ResourceLocation("bow"), Items.BOW);
        ITEMS.register(new ResourceLocation("diamond_sword"), Items.DIAMOND_SWORD);
    }
}
