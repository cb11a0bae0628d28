package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Entity: id, UUID, level, position, rotation, motion, vehicle, pose and
 * size. Its save methods are protected, and LivingEntity makes them public, as in the game.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    public int f_19797_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    private double x;
    private double y;
    private double z;
    public float f_19860_;
    private float xRot;
    private boolean onGround;
    private Vec3 deltaMovement = Vec3.f_82478_;
    /**
     * Nothing here sets the vehicle, so m_20202_ always gives null; the game sets it while riding.
     */
    private Entity f_19824_;
    private Pose pose = Pose.STANDING;
    private float bbWidth;
    private float bbHeight;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_6210_();
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public Level m_20193_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public void m_20234_(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public Entity m_20202_() {
        return f_19824_;
    }

    public Pose m_20089_() {
        return pose;
    }

    public void m_20124_(Pose pose) {
        this.pose = pose;
        m_6210_();
    }

    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    public boolean m_5833_() {
        return false;
    }

    /**
     * Takes the size of the entity's type, five sixths as tall when crouching.
     */
    public void m_6210_() {
        bbWidth = type.width;
        // This applies to every entity type here; in the game the type's size holds for each pose
        // unless a class such as Player overrides it.
        bbHeight = m_6047_() ? type.height * 5 / 6 : type.height;
    }

    /**
     * Moves the entity on: last tick's position and pitch are kept for interpolation.
     */
    public void m_8119_() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19860_ = xRot;
        f_19797_++;
    }

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /**
     * Only the subclass's data is written and read; the game also saves position, motion, rotation
     * and UUID here.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_7378_(tag);
    }
}
