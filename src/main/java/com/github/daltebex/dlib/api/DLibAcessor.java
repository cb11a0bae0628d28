package com.github.daltebex.dlib.api;

import com.github.daltebex.dlib.animation.DlAnimationController;
import com.github.daltebex.dlib.animation.DlAnimationMode;
import com.github.daltebex.dlib.api.arm.TypeArm;
import com.github.daltebex.dlib.api.vertex.Pose3D;
import com.github.daltebex.dlib.core.api.DLibAPI;
import com.github.daltebex.dlib.core.client.model.PartTransform;
import com.github.daltebex.dlib.core.client.model.TransformRegistry;
import com.github.daltebex.dlib.core.impl.DEntity;
import com.github.daltebex.dlib.core.impl.DPlayerDataProvider;
import com.github.daltebex.dlib.core.utils.EntityModelAccessor;
import com.github.daltebex.dlib.core.utils.ModelPartUtils;
import com.github.daltebex.dlib.network.packets.DTransformSyncPacket;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Static entry points that delegate to DLibAPI and DlAnimationController. The setters cast
 * ServerPlayer to DPlayerDataProvider, so every ServerPlayer passed in must implement it.
 */
public class DLibAcessor {


   /**
    * Method for create a new entity transformation into player</br>
    * @param player - the player that will receive the transformation
    * @param modId - the mod id of the entity
    * @param entityName - the name of the entity
    * */


    public static void transform(ServerPlayer player,String modId,String entityName) {
        DLibAPI.switchEntity(player,modId,entityName);
    }



    /**
     * Method hand entity model for entity player</br>
     * @param player - the player
     * @param arm - arm type</br>
     * @param nameModel - the name of the model to be rendered
     * @see TypeArm
     * */
    public static void setHandModel(ServerPlayer player,TypeArm arm,String nameModel) {
        LivingEntity e = DLibAPI.getEntity(player);

        // A null entity means no transformation, so nothing is stored and no sync is sent.
        if(e != null) {
            // Arm value 1 sets the right hand and 2 the left. Any other value sets neither but is
            // still stored as the arm type and synced.
            if(arm.getValue() == TypeArm.HAND.getValue()) {
                ((DPlayerDataProvider)player).setRightHandModelPartName(nameModel);
            } else if(arm.getValue() == TypeArm.OFF_HAND.getValue()) {
                ((DPlayerDataProvider)player).setLeftHandModelPartName(nameModel);
            }
            ((DPlayerDataProvider)player).setTypeArm(arm.getValue());
            DLibAPI.sync(player);
        }
    }


    /**
     * Method to adjust the position of the custom arm model in relation to the player</br>
     * The scale (sX, sY, sZ), translation (tX, tY, tZ) and rotation (rX, rY, rZ) are given per X, Y and Z axis.
     * @param player - the player render
     * @param arm - the Type Arm
     * @see TypeArm
     * */

    public static void setPositionHandModel(ServerPlayer player,TypeArm arm,double sX,double sY,double sZ,double tX,double tY,double tZ,double rX,double rY,double rZ) {
        LivingEntity e = DLibAPI.getEntity(player);

        if(e != null) {
            Pose3D pose = new Pose3D(sX,sY,sZ,tX,tY,tZ,rX,rY,rZ);
            // Other arm values store no pose but still trigger a sync.
            if(arm.getValue() == TypeArm.HAND.getValue()) {
                ((DPlayerDataProvider)player).setRightModelPose3D(pose);
            } else if(arm.getValue() == TypeArm.OFF_HAND.getValue()) {
                ((DPlayerDataProvider)player).setLeftModelPose3D(pose);
            }
            DLibAPI.sync(player);
        }
    }


    /**
     * Method to adjust the position of the item on the custom arm model</br>
     * This method is used for first person
     * <p><b>Note: only arm types with value 1 (right) or 2 (left) have an effect</b></p>
     * The scale, translation and rotation values are given per X, Y and Z axis.
     * @param player - the player render
     * @param arm - the Type Arm
     * @see TypeArm
     * */
    public static void setPositionItemInHand(ServerPlayer player,TypeArm arm,double scaleX, double scaleY, double scaleZ, double transX, double transY, double transZ, double rotX, double rotY, double rotZ) {
        LivingEntity e = DLibAPI.getEntity(player);

        if(e != null) {
            Pose3D pose = new Pose3D(scaleX,scaleY,scaleZ,transX,transY,transZ,rotX,rotY,rotZ);
            if(arm.getValue() == TypeArm.HAND.getValue()) {
                ((DPlayerDataProvider)player).setRightItemPose3D(pose);
            } else if(arm.getValue() == TypeArm.OFF_HAND.getValue()) {
                ((DPlayerDataProvider)player).setLeftItemPose3D(pose);
            }
            DLibAPI.sync(player);
        }
    }

    /**
     * Method to adjust the position of the item on the custom arm model</br>
     * This method is used for third person
     * <p><b>Note: only arm types with value 1 (right) or 2 (left) have an effect</b></p>
     * The scale, translation and rotation values are given per X, Y and Z axis.
     * @param player - the player render
     * @param arm - the Type Arm
     * @see TypeArm
     * */
    public static void setPositionItemInHandThirdPerson(ServerPlayer player,TypeArm arm,double scaleX, double scaleY, double scaleZ, double transX, double transY, double transZ, double rotX, double rotY, double rotZ) {
        LivingEntity e = DLibAPI.getEntity(player);

        if(e != null) {
            Pose3D pose = new Pose3D(scaleX,scaleY,scaleZ,transX,transY,transZ,rotX,rotY,rotZ);
            if(arm.getValue() == TypeArm.HAND.getValue()) {
               ((DPlayerDataProvider)player).setRightHandThirdPersonItemPose(pose);
            } else if(arm.getValue() == TypeArm.OFF_HAND.getValue()) {
                ((DPlayerDataProvider)player).setLeftHandThirdPersonItemPose(pose);
            }
            DLibAPI.sync(player);
        }
    }


    /**
     * Method to apply the item to the custom arm model of the entity model you want</br>
     * <p><b>Note: this method only works for player entity</b></p>
     * @param arm - arm type</p>
     * @param player - the player</p>
     * @param idItem - ID of the item you want to apply to the model
     * @see TypeArm
     * */
    public static void setHandItem(TypeArm arm, ServerPlayer player, String idItem) {
        // The lookup runs before the null check, so it happens even for untransformed players.
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(idItem));
        LivingEntity e = DLibAPI.getEntity(player);

        if(e != null) {
            ItemStack stack = new ItemStack(item);

            // An item whose m_41466_ text is "air", ignoring case, is stored as ItemStack.f_41583_
            // instead of the new stack.
            if(arm.getValue() == TypeArm.HAND.getValue()) {
               ((DPlayerDataProvider)player).setRightHandItem(item.m_41466_().getString().equalsIgnoreCase("air") ? ItemStack.f_41583_ : stack);
            } else if(arm.getValue() == TypeArm.OFF_HAND.getValue()) {
                ((DPlayerDataProvider)player).setLeftHandItem(item.m_41466_().getString().equalsIgnoreCase("air") ? ItemStack.f_41583_ : stack);
            }
            DLibAPI.sync(player);
        }
    }

    /**
     * Method to revert the model player</br>
     * */

    public static void unTransform(ServerPlayer player) {
        DLibAPI.unTransform(player);
    }




    /**
     * Returns whatever DLibAPI.getEntity gives; the callers in this class treat null as an
     * untransformed player.
     */
    public static LivingEntity getCurrentEntity(Player player) {
        return DLibAPI.getEntity(player);
    }

    public static void startAnimation(ServerPlayer target , String animationName, DlAnimationMode mode){
        DlAnimationController.startAnimation(target,animationName,mode);
    }

    public static void stopAnimation(ServerPlayer target) {
        DlAnimationController.stopAnimation(target);
    }

    public static List<String> getAvailableAnimations(ServerPlayer target) {
        return DlAnimationController.getAvailableAnimations(target);
    }

    /**
     * Throws IllegalArgumentException rather than returning null when the entity has no part with
     * that name. Rotation and scale below do the same.
     */
    public static Vec3 getCurrentPartPosition(LivingEntity entity, String modelPartName) {
        Optional<ModelPart> modelPartOptional = EntityModelAccessor.getInstance().getModelPartByName(modelPartName, entity);

        if (modelPartOptional.isPresent()) {
            return ModelPartUtils.getModelPartPosition(modelPartOptional.get());
        } else {
            throw new IllegalArgumentException("ModelPart '" + modelPartName + "' not found for entity: " + entity);
        }
    }

    public static Vec3 getCurrentPartRotation(LivingEntity entity, String modelPartName) {
        Optional<ModelPart> modelPartOptional = EntityModelAccessor.getInstance().getModelPartByName(modelPartName, entity);

        if (modelPartOptional.isPresent()) {
            return ModelPartUtils.getModelPartRotation(modelPartOptional.get());
        } else {
            throw new IllegalArgumentException("ModelPart '" + modelPartName + "' not found for entity: " + entity);
        }
    }

    public static Vec3 getCurrentPartScale(LivingEntity entity, String modelPartName) {
        Optional<ModelPart> modelPartOptional = EntityModelAccessor.getInstance().getModelPartByName(modelPartName, entity);

        if (modelPartOptional.isPresent()) {
            return ModelPartUtils.getModelPartScale(modelPartOptional.get());
        } else {
            throw new IllegalArgumentException("ModelPart '" + modelPartName + "' not found for entity: " + entity);
        }
    }

    public static void setPartPosition(Player player,LivingEntity entity, String partName, float x, float y, float z) {
        // The registry transform is changed in place, so position, rotation and scale set by
        // earlier calls persist.
        PartTransform t = TransformRegistry.getTransform(entity, partName);
        t.posOffset = new Vec3(x, y, z);

        // Sends all three values, not just the changed one, so clients always get the full
        // transform. Nothing is sent when f_46443_ of the entity's m_9236_() is true.
        if (!entity.m_9236_().f_46443_) {
            DTransformSyncPacket.sendToClients(player,entity, partName, t.posOffset, t.rotOffset, t.scale);
        }
    }

    public static void setPartRotation(Player player,LivingEntity entity, String partName, float xDeg, float yDeg, float zDeg) {
        PartTransform t = TransformRegistry.getTransform(entity, partName);
        t.rotOffset = new Vec3(xDeg, yDeg, zDeg);

        if (!entity.m_9236_().f_46443_) {
            DTransformSyncPacket.sendToClients(player, entity, partName, t.posOffset, t.rotOffset, t.scale);
        }
    }

    public static void setPartScale(Player player,LivingEntity entity, String partName, float sx, float sy, float sz) {
        PartTransform t = TransformRegistry.getTransform(entity, partName);
        t.scale = new Vec3(sx, sy, sz);

        if (!entity.m_9236_().f_46443_) {
            DTransformSyncPacket.sendToClients(player,entity, partName, t.posOffset, t.rotOffset, t.scale);
        }
    }

    /**
     * Returns null, not an empty list, when the player has no DEntity.
     */
    public static List<String> getCurrentAnimations(ServerPlayer target) {
        LivingEntity entity = DLibAcessor.getCurrentEntity(target);

        if (entity instanceof DEntity dEntity) {
            return dEntity.getAnimation().getAutoCurrentAnimation();
        }

        return null;
    }

    public static String getCurrentAnimation(ServerPlayer target) {
        LivingEntity entity = DLibAcessor.getCurrentEntity(target);

        // Takes the last entry of the list as the current animation.
        if (entity instanceof DEntity dEntity) {
            List<String> animationName = dEntity.getAnimation().getAutoCurrentAnimation();
            return animationName.get(animationName.size()-1);
        }

        return null;
    }
}
