package net.minecraft.world.entity.player;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's Player: its held items stand for its inventory in its save, and its skin
 * parts are all shown.
 */
public abstract class Player extends LivingEntity {
    public static final int f_150083_ = 10;
    private final Set<PlayerModelPart> shownModelParts = EnumSet.allOf(PlayerModelPart.class);

    /**
     * m_5833_ stays Entity's false, so no player here is a spectator; the game's players answer
     * from their game mode.
     */
    protected Player(Level level, UUID uuid) {
        super(EntityType.PLAYER, level);
        m_20084_(uuid);
    }

    public boolean m_36170_(PlayerModelPart part) {
        return shownModelParts.contains(part);
    }

    /**
     * The stand-in plays no sounds.
     */
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_8061_(EquipmentSlot.MAINHAND, ItemStack.m_41712_(tag.m_128469_("MainHand")));
        m_8061_(EquipmentSlot.OFFHAND, ItemStack.m_41712_(tag.m_128469_("OffHand")));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("MainHand", m_21205_().m_41739_(new CompoundTag()));
        tag.m_128365_("OffHand", m_21206_().m_41739_(new CompoundTag()));
    }
}
