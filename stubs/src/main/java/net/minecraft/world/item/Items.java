package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's Items: the few vanilla items of the stand-in, registered in ForgeRegistries.
 */
public class Items {
    public static final Item AIR = new Item();
    public static final Item STICK = new Item();
    public static final Item APPLE = new Item();
    public static final Item BOW = new Item();
    public static final Item DIAMOND_SWORD = new Item();
}
