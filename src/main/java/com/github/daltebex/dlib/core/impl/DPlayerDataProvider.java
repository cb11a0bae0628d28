/*
 * Declares the per-player state used to give a player another living entity's identity: the
 * identity entity and its DEntityType, two ways to switch it, and the hand setup used with it.
 * That hand setup covers model part names for each hand, an integer arm type, held item stacks,
 * and Pose3D transforms for model, item and third-person item placement on each side. Callers
 * reach all of it by casting the player to this interface.
 */
package com.github.daltebex.dlib.core.impl;

import com.github.daltebex.dlib.api.vertex.Pose3D;
import com.github.daltebex.dlib.core.api.variant.DEntityType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Interface for creating a player identity.
 */
public interface DPlayerDataProvider {
    LivingEntity getEntity();

    /**
     * In the implementation shown, this assigns only the identity and its type, while switchEntity
     * also refreshes dimensions, changes health and syncs.
     */
    void setEntity(@Nullable LivingEntity entity);

    boolean switchEntity(@Nullable LivingEntity identity);

    boolean switchEntity(ServerPlayer player,String modId,String registryName);

    DEntityType<?> getEntityType();

    String getLeftHandModelPartName();
    String getRightHandModelPartName();
    int getTypeArm();
    Pose3D getRightModelPose3D();
    Pose3D getLeftModelPose3D();
    Pose3D getRightItemPose3D();
    Pose3D getLeftItemPose3D();
    Pose3D getLeftHandThirdPersonItemPose();
    Pose3D getRightHandThirdPersonItemPose();

    ItemStack getLeftHandItem();
    ItemStack getRightHandItem();
    void setLeftHandModelPartName(String leftHandModelPartName);
    void setRightHandModelPartName(String rightHandModelPartName);
    void setTypeArm(int typeArm);
    void setRightModelPose3D(Pose3D pose3D);
    void setLeftModelPose3D(Pose3D leftModelPose3D);
    void setRightItemPose3D(Pose3D rightItemPose3D);
    void setLeftItemPose3D(Pose3D leftItemPose3D);
    void setLeftHandThirdPersonItemPose(Pose3D leftHandThirdPersonItemPose);
    void setRightHandThirdPersonItemPose(Pose3D rightHandThirdPersonItemPose);

    void setLeftHandItem(ItemStack leftHandItem);
    void setRightHandItem(ItemStack rightHandItem);
}
