package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * Stand-in for Minecraft's LivingEntity: health and max health, equipment, item use, swing and
 * rotations, the walk animation, and Forge's LivingTickEvent on each tick.
 */
public abstract class LivingEntity extends Entity {
    private static final int USE_DURATION = 72000;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public int f_20913_;
    public float f_20920_;
    public float f_20921_;
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private byte livingEntityFlags;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeInstance maxHealth = new AttributeInstance(Attributes.f_22276_);
        maxHealth.m_22100_(type.maxHealth);
        attributes.put(Attributes.f_22276_, maxHealth);
        health = m_21233_();
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public float m_21233_() {
        return (float) m_21051_(Attributes.f_22276_).m_22135_();
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return items.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        items.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /**
     * Always right-handed; the game's players take the main arm from their options.
     */
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    protected void m_21155_(int flag, boolean value) {
        livingEntityFlags = (byte) (value ? livingEntityFlags | flag : livingEntityFlags & ~flag);
    }

    public boolean m_6117_() {
        return (livingEntityFlags & 1) != 0;
    }

    public InteractionHand m_7655_() {
        return (livingEntityFlags & 2) != 0 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    /**
     * Every item of the stand-in is used as long as a bow is drawn in the game.
     */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            useItem = stack;
            useItemRemaining = USE_DURATION;
            m_21155_(1, true);
            m_21155_(2, hand == InteractionHand.OFF_HAND);
        }
    }

    public int m_21212_() {
        return useItemRemaining;
    }

    /**
     * Counts the use down while the same item is held, and stops it when the item has changed.
     */
    protected void m_21329_() {
        if (m_6117_()) {
            if (m_21120_(m_7655_()).m_41720_() == useItem.m_41720_()) {
                // Nothing completes the use, so the count can go negative; the game completes it
                // at zero on the server.
                useItemRemaining--;
            } else {
                useItem = ItemStack.f_41583_;
                m_21155_(1, false);
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        f_20921_ = f_20920_;
        // Posted last and uncancellable in effect, with no call to m_21329_; the game posts it
        // first, ends the tick on cancel and counts item use down.
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Read without the clamp of m_21153_, which the game applies.
        health = tag.m_128457_("Health");
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }
}
