/*
 * Adds identity state to every Player through a Mixin and keeps it in the player's save data. When
 * save data is written, writeCurrentEntity packs into one compound stored under CurrentIdentity:
 * the identity entity's data, its DEntityType data, held items, hand part names, the arm type and
 * six Pose3D transforms. When save data is read, readCurrentEntity rebuilds the same fields from
 * that compound. switchEntity replaces the identity, refreshes dimensions, adjusts the player's
 * f_22276_ attribute and health, and syncs through DLibAPI when the level's f_46443_ flag is
 * false. The remaining members are plain accessors for the shared fields.
 */
package com.github.daltebex.dlib.core.mixin;

import com.github.daltebex.dlib.api.vertex.Pose3D;
import com.github.daltebex.dlib.core.api.DLibAPI;
import com.github.daltebex.dlib.core.api.variant.DEntityType;
import com.github.daltebex.dlib.core.impl.DPlayerDataProvider;
import com.github.daltebex.dlib.core.impl.DimensionsRefresher;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class MixinDPlayerDataEntity extends LivingEntity implements DPlayerDataProvider {
    /**
     * Null means no identity; writeCurrentEntity then writes the id minecraft:empty, and reading
     * that id sets this back to null.
     */
    @Unique
    private LivingEntity entity = null;
    @Unique
    private String leftHandModelPartName = "";
    @Unique
    private String rightHandModelPartName = "";
    /**
     * Saved and loaded as is, with no range check in this class.
     */
    @Unique
    private int typeArm = 0;
    /**
     * Starts as ItemStack.f_41583_, the same value readCurrentEntity falls back to when a
     * held-item key is absent.
     */
    @Unique
    private ItemStack rightHandItem = ItemStack.f_41583_;
    @Unique
    private ItemStack leftHandItem = ItemStack.f_41583_;
    /**
     * Every pose starts with scale 1.0 on all three axes and zero translation and rotation, in the
     * argument order scaleX..Z, translateX..Z, rotationX..Z that getPoseTag and readCurrentEntity
     * also use.
     */
    @Unique
    private Pose3D rightModelPose3D = new Pose3D(1.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    @Unique
    private Pose3D leftModelPose3D = new Pose3D(1.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    @Unique
    private Pose3D rightItemPose3D = new Pose3D(1.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    @Unique
    private Pose3D leftItemPose3D = new Pose3D(1.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    @Unique
    private Pose3D leftHandThirdPersonItemPose = new Pose3D(1.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    @Unique
    private Pose3D rightHandThirdPersonItemPose = new Pose3D(1.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    /**
     * Set together with entity by setEntity and switchEntity, or decoded from the saved entity
     * data by readCurrentEntity.
     */
    @Unique
    private DEntityType<?> entityType = null;

    @Shadow
    @Final
    public static int f_150083_;

    @Shadow
    protected abstract void m_7355_(BlockPos pos, BlockState state);

    /**
     * Mixin merges members into Player rather than constructing this class; the constructor is
     * there only so the class compiles as a LivingEntity subclass.
     */
    private MixinDPlayerDataEntity(EntityType<? extends LivingEntity> type, Level pLevel) {
        super(type, pLevel);
    }

    /**
     * Runs at the end of the player's readAdditionalSaveData, so identity state is restored after
     * the player's own fields, all of it from the CurrentIdentity compound.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("RETURN"))
    public void readNBT(CompoundTag tag, CallbackInfo ci) {
        readCurrentEntity(tag.m_128469_("CurrentIdentity"));
    }

    /**
     * Runs at the end of addAdditionalSaveData and stores a freshly built compound under
     * CurrentIdentity, the key readNBT reads back.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("RETURN"))
    public void saveNBT(CompoundTag tag, CallbackInfo ci) {
        tag.m_128365_("CurrentIdentity", writeCurrentEntity(new CompoundTag()));
    }

    /**
     * Fills the given tag and returns it. Keys must match readCurrentEntity exactly, including the
     * mixed case of the pose keys (rightModelPose3D but RightItemPose3D); renaming a key on one
     * side only would drop that value from saves already written.
     */
    @Unique
    private CompoundTag writeCurrentEntity(CompoundTag tag) {
        CompoundTag entityTag = new CompoundTag();
        // The entity's own data goes into entityTag, the DEntityType data is added to that same
        // compound after it, and the registry key of the entity's type becomes the id.
        if (entity != null) {
            entity.m_7380_(entityTag);
            if (entityType != null) {
                entityType.writeEntityNbt(entityTag);
            }
            tag.m_128359_("id", ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString());
        } else {
            // With no identity this marker id makes readCurrentEntity clear the entity; EntityData
            // is still written, but empty.
            tag.m_128359_("id", "minecraft:empty");
        }
        // A held item is written only when non-null and not m_41619_; on load a missing key resets
        // that hand to ItemStack.f_41583_.
        if (rightHandItem != null && !rightHandItem.m_41619_()) {
            CompoundTag stackTag = new CompoundTag();
            rightHandItem.m_41739_(stackTag);
            tag.m_128365_("rightHeldItem", stackTag);
        }
        if (leftHandItem != null && !leftHandItem.m_41619_()) {
            CompoundTag stackTag = new CompoundTag();
            leftHandItem.m_41739_(stackTag);
            tag.m_128365_("leftHeldItem", stackTag);
        }

        tag.m_128359_("rightHandModelPartName", rightHandModelPartName);
        tag.m_128359_("leftHandModelPartName", leftHandModelPartName);
        tag.m_128405_("typeArm", typeArm);

        tag.m_128365_("EntityData", entityTag);
        tag.m_128365_("rightModelPose3D", getPoseTag(rightModelPose3D));
        tag.m_128365_("leftModelPose3D", getPoseTag(leftModelPose3D));
        tag.m_128365_("RightItemPose3D", getPoseTag(rightItemPose3D));
        tag.m_128365_("LeftItemPose3D", getPoseTag(leftItemPose3D));
        tag.m_128365_("RightHandThirdPersonItemPose", getPoseTag(rightHandThirdPersonItemPose));
        tag.m_128365_("LeftHandThirdPersonItemPose", getPoseTag(leftHandThirdPersonItemPose));

        return tag;
    }

    /**
     * Stores the nine Pose3D components as named doubles; readCurrentEntity reads the same nine
     * names back, in the same order, into a new Pose3D.
     */
    @NotNull
    private CompoundTag getPoseTag(Pose3D pose3D) {
        CompoundTag modelPoseTag = new CompoundTag();
        modelPoseTag.m_128347_("scaleX", pose3D.scaleX());
        modelPoseTag.m_128347_("scaleY", pose3D.scaleY());
        modelPoseTag.m_128347_("scaleZ", pose3D.scaleZ());
        modelPoseTag.m_128347_("translateX", pose3D.translateX());
        modelPoseTag.m_128347_("translateY", pose3D.translateY());
        modelPoseTag.m_128347_("translateZ", pose3D.translateZ());
        modelPoseTag.m_128347_("rotationX", pose3D.rotationX());
        modelPoseTag.m_128347_("rotationY", pose3D.rotationY());
        modelPoseTag.m_128347_("rotationZ", pose3D.rotationZ());
        return modelPoseTag;
    }

    /**
     * Rebuilds identity state from a compound in the shape writeCurrentEntity produces. An empty
     * id is looked up as player. The id minecraft:empty clears the entity and refreshes
     * dimensions, leaving hands, part names and poses untouched; an id with no registered type
     * changes nothing at all.
     */
    @Unique
    public void readCurrentEntity(CompoundTag compound) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(
                compound.m_128461_("id").isEmpty() ? "player" : compound.m_128461_("id")));
        if (compound.m_128461_("id").equals("minecraft:empty")) {
            this.entity = null;
            ((DimensionsRefresher) this).dRefreshDimensions();
        } else if (type != null) {
            CompoundTag entityTag = compound.m_128469_("EntityData");
            if (entityTag != null) {
                // An existing entity of the same type is reused and only reloaded, so dimensions
                // are refreshed only when the type changes. If creating the new entity gives null,
                // the method returns with entity null and every other field as it was.
                if (entity == null || !type.equals(entity.m_6095_())) {
                    this.entity = (LivingEntity) type.m_20615_(this.m_20193_());
                    ((DimensionsRefresher) this).dRefreshDimensions();
                    if (entity == null)
                        return;
                }
                // entityType is decoded from the same EntityData compound that writeCurrentEntity
                // extended with writeEntityNbt.
                entity.m_7378_(entityTag);
                entityType = DEntityType.fromEntityNbt(entityTag);

                // Part names and arm type are overwritten on every load of a non-empty identity,
                // so missing keys replace them rather than keep the old values.
                rightHandModelPartName = compound.m_128461_("rightHandModelPartName");
                leftHandModelPartName = compound.m_128461_("leftHandModelPartName");
                typeArm = compound.m_128451_("typeArm");
                if (compound.m_128425_("rightHeldItem", 10)) {
                    CompoundTag stackTag = compound.m_128469_("rightHeldItem");
                    rightHandItem = ItemStack.m_41712_(stackTag);
                } else rightHandItem = ItemStack.f_41583_;
                if (compound.m_128425_("leftHeldItem", 10)) {
                    CompoundTag stackTag = compound.m_128469_("leftHeldItem");
                    leftHandItem = ItemStack.m_41712_(stackTag);
                } else leftHandItem = ItemStack.f_41583_;

                // Each pose is replaced only when its key passes the m_128425_ check with 10;
                // otherwise the current pose stays, which is scale 1 with zero offsets unless it
                // was set earlier.
                if (compound.m_128425_("rightModelPose3D", 10)) {
                    CompoundTag modelPoseTag = compound.m_128469_("rightModelPose3D");
                    rightModelPose3D = new Pose3D(
                            modelPoseTag.m_128459_("scaleX"), modelPoseTag.m_128459_("scaleY"), modelPoseTag.m_128459_("scaleZ"),
                            modelPoseTag.m_128459_("translateX"), modelPoseTag.m_128459_("translateY"), modelPoseTag.m_128459_("translateZ"),
                            modelPoseTag.m_128459_("rotationX"), modelPoseTag.m_128459_("rotationY"), modelPoseTag.m_128459_("rotationZ"));
                }
                if (compound.m_128425_("leftModelPose3D", 10)) {
                    CompoundTag modelPoseTag = compound.m_128469_("leftModelPose3D");
                    leftModelPose3D = new Pose3D(
                            modelPoseTag.m_128459_("scaleX"), modelPoseTag.m_128459_("scaleY"), modelPoseTag.m_128459_("scaleZ"),
                            modelPoseTag.m_128459_("translateX"), modelPoseTag.m_128459_("translateY"), modelPoseTag.m_128459_("translateZ"),
                            modelPoseTag.m_128459_("rotationX"), modelPoseTag.m_128459_("rotationY"), modelPoseTag.m_128459_("rotationZ"));
                }
                if (compound.m_128425_("RightItemPose3D", 10)) {
                    CompoundTag modelPoseTag = compound.m_128469_("RightItemPose3D");
                    rightItemPose3D = new Pose3D(
                            modelPoseTag.m_128459_("scaleX"), modelPoseTag.m_128459_("scaleY"), modelPoseTag.m_128459_("scaleZ"),
                            modelPoseTag.m_128459_("translateX"), modelPoseTag.m_128459_("translateY"), modelPoseTag.m_128459_("translateZ"),
                            modelPoseTag.m_128459_("rotationX"), modelPoseTag.m_128459_("rotationY"), modelPoseTag.m_128459_("rotationZ"));
                }
                if (compound.m_128425_("LeftItemPose3D", 10)) {
                    CompoundTag modelPoseTag = compound.m_128469_("LeftItemPose3D");
                    leftItemPose3D = new Pose3D(
                            modelPoseTag.m_128459_("scaleX"), modelPoseTag.m_128459_("scaleY"), modelPoseTag.m_128459_("scaleZ"),
                            modelPoseTag.m_128459_("translateX"), modelPoseTag.m_128459_("translateY"), modelPoseTag.m_128459_("translateZ"),
                            modelPoseTag.m_128459_("rotationX"), modelPoseTag.m_128459_("rotationY"), modelPoseTag.m_128459_("rotationZ"));
                }
                if (compound.m_128425_("LeftHandThirdPersonItemPose", 10)) {
                    CompoundTag modelPoseTag = compound.m_128469_("LeftHandThirdPersonItemPose");
                    leftHandThirdPersonItemPose = new Pose3D(
                            modelPoseTag.m_128459_("scaleX"), modelPoseTag.m_128459_("scaleY"), modelPoseTag.m_128459_("scaleZ"),
                            modelPoseTag.m_128459_("translateX"), modelPoseTag.m_128459_("translateY"), modelPoseTag.m_128459_("translateZ"),
                            modelPoseTag.m_128459_("rotationX"), modelPoseTag.m_128459_("rotationY"), modelPoseTag.m_128459_("rotationZ"));
                }
                if (compound.m_128425_("RightHandThirdPersonItemPose", 10)) {
                    CompoundTag modelPoseTag = compound.m_128469_("RightHandThirdPersonItemPose");
                    rightHandThirdPersonItemPose = new Pose3D(
                            modelPoseTag.m_128459_("scaleX"), modelPoseTag.m_128459_("scaleY"), modelPoseTag.m_128459_("scaleZ"),
                            modelPoseTag.m_128459_("translateX"), modelPoseTag.m_128459_("translateY"), modelPoseTag.m_128459_("translateZ"),
                            modelPoseTag.m_128459_("rotationX"), modelPoseTag.m_128459_("rotationY"), modelPoseTag.m_128459_("rotationZ"));
                }
            }
        }
    }

    @Override
    @Unique
    public LivingEntity getEntity() {
        return this.entity;
    }

    @Override
    public DEntityType<?> getEntityType() {
        return entityType;
    }

    /**
     * Sets the identity and its type only: no dimension refresh, no attribute change and no sync.
     * Use switchEntity when those are needed.
     */
    @Override
    @Unique
    public void setEntity(LivingEntity entity) {
        this.entity = entity;
        this.entityType = entity == null ? null : new DEntityType<>(entity.m_6095_());
    }

    /**
     * Always returns true. The order matters: identity and type are stored first so the dimension
     * refresh sees the new identity, health is adjusted next, and sync runs last so it carries the
     * final values.
     */
    @Override
    @Unique
    public boolean switchEntity(@Nullable LivingEntity identity) {
        Player player = (Player) (Object) this;
        this.entity = identity;
        this.entityType = identity == null ? null : new DEntityType<>(identity.m_6095_());
        ((DimensionsRefresher) player).dRefreshDimensions();
        // With an identity, the attribute base and the player's health are both set from the
        // identity's m_21233_ value; an identity reporting 40 gives a base of 40 and health 40.
        if (identity != null) {
            player.m_21051_(Attributes.f_22276_).m_22100_(identity.m_21233_());
            player.m_21153_(identity.m_21233_());
        }
        // Clearing the identity puts the base back at 20, then clamps the player's m_21223_ value
        // to at most its m_21233_ value, for example 40 with a limit of 20 becomes 20.
        if (identity == null) {
            player.m_21051_(Attributes.f_22276_).m_22100_(20D);
            player.m_21153_(Math.min(player.m_21223_(), player.m_21233_()));
        }
        // Sync runs only when the level's f_46443_ flag is false, and the cast to ServerPlayer
        // relies on that branch.
        if (!player.m_9236_().f_46443_) {
            DLibAPI.sync((ServerPlayer) player);
        }

        return true;
    }

    /**
     * Joins the two names with a colon, so mymod and fox give mymod:fox. An entity is created in
     * the given player's level only when that id is registered and some registered type's m_20675_
     * string equals entity.mymod.fox. Returns false when either check fails or creation gives
     * null; otherwise it returns the result of switchEntity(identity) called on this player.
     */
    @Override
    @Unique
    public boolean switchEntity(ServerPlayer player, String modId, String registryName) {
        ResourceLocation id = new ResourceLocation(modId + ":" + registryName);
        EntityType foundType = ForgeRegistries.ENTITY_TYPES.getValue(id);
        LivingEntity identity = null;
        // The stream is lazy: the filter runs only when toList is reached, and the && skips that
        // entirely when foundType is null.
        Stream<EntityType<?>> entityTypeStream = ForgeRegistries.ENTITY_TYPES.getValues().stream().filter(value -> {
            if (value.m_20675_().equals("entity." + modId + "." + registryName)) {
                return true;
            }
            return false;
        });

        if (foundType != null && !entityTypeStream.toList().isEmpty()) {
            identity = (LivingEntity) foundType.m_20615_(player.m_9236_());
        }
        if (identity != null)
            return switchEntity(identity);

        return false;
    }

    @Override
    public String getLeftHandModelPartName() {
        return leftHandModelPartName;
    }

    @Override
    public void setLeftHandModelPartName(String leftHandModelPartName) {
        this.leftHandModelPartName = leftHandModelPartName;
    }

    @Override
    public String getRightHandModelPartName() {
        return rightHandModelPartName;
    }

    @Override
    public void setRightHandModelPartName(String rightHandModelPartName) {
        this.rightHandModelPartName = rightHandModelPartName;
    }

    @Override
    public int getTypeArm() {
        return typeArm;
    }

    @Override
    public void setTypeArm(int typeArm) {
        this.typeArm = typeArm;
    }

    @Override
    public Pose3D getRightModelPose3D() {
        return rightModelPose3D;
    }

    @Override
    public void setRightModelPose3D(Pose3D pose3D) {
        this.rightModelPose3D = pose3D;
    }

    @Override
    public Pose3D getLeftModelPose3D() {
        return leftModelPose3D;
    }

    @Override
    public void setLeftModelPose3D(Pose3D leftModelPose3D) {
        this.leftModelPose3D = leftModelPose3D;
    }

    @Override
    public Pose3D getRightItemPose3D() {
        return rightItemPose3D;
    }

    @Override
    public void setRightItemPose3D(Pose3D rightItemPose3D) {
        this.rightItemPose3D = rightItemPose3D;
    }

    @Override
    public Pose3D getLeftItemPose3D() {
        return leftItemPose3D;
    }

    @Override
    public void setLeftItemPose3D(Pose3D leftItemPose3D) {
        this.leftItemPose3D = leftItemPose3D;
    }

    /**
     * These accessors store and return references as given, with no null check; a null held item
     * is skipped by writeCurrentEntity rather than saved.
     */
    @Override
    public ItemStack getLeftHandItem() {
        return this.leftHandItem;
    }

    @Override
    public void setLeftHandItem(ItemStack item) {
        this.leftHandItem = item;
    }

    @Override
    public void setRightHandItem(ItemStack rightHandItem) {
        this.rightHandItem = rightHandItem;
    }

    @Override
    public ItemStack getRightHandItem() {
        return this.rightHandItem;
    }

    @Override
    public void setLeftHandThirdPersonItemPose(Pose3D leftHandThirdPersonItemPose) {
        this.leftHandThirdPersonItemPose = leftHandThirdPersonItemPose;
    }

    @Override
    public Pose3D getLeftHandThirdPersonItemPose() {
        return leftHandThirdPersonItemPose;
    }

    @Override
    public void setRightHandThirdPersonItemPose(Pose3D rightHandThirdPersonItemPose) {
        this.rightHandThirdPersonItemPose = rightHandThirdPersonItemPose;
    }

    @Override
    public Pose3D getRightHandThirdPersonItemPose() {
        return rightHandThirdPersonItemPose;
    }
}
