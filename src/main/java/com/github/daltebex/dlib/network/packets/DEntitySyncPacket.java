/*
 * Carries a player's rendering state from server to client: a uuid, an entity id string with its
 * tag, two model part names, an arm type, two hand items and six poses. The buffer constructor
 * reads the fields in exactly the order encode writes them. handle applies them on the client to
 * the player found by uuid, through DPlayerDataProvider. Unless the entity id is the empty
 * sentinel, handle also keeps a LivingEntity attached to that player, creating or replacing it
 * when the type changes. It then hands the tag to that entity and advances or resyncs the entity's
 * animation.
 */
package com.github.daltebex.dlib.network.packets;

import com.github.daltebex.dlib.Dlib;
import com.github.daltebex.dlib.animation.DlAnimation;
import com.github.daltebex.dlib.animation.DlAnimationMode;
import com.github.daltebex.dlib.api.vertex.Pose3D;
import com.github.daltebex.dlib.core.impl.DEntity;
import com.github.daltebex.dlib.core.impl.DPlayerDataProvider;
import com.github.daltebex.dlib.core.impl.DimensionsRefresher;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class DEntitySyncPacket {
    private final UUID uuid;
    private final String entityId;
    /**
     * May be null. In that case handle stops before touching the entity, after the part names,
     * poses and hand items have already been applied.
     */
    private final CompoundTag entityTag;

    private final String rightModelPartName;
    private final String leftModelPartName;

    /**
     * Sent as a plain int and passed unchanged to setTypeArm; no range is checked in this class.
     */
    private final int typeArm;

    private final ItemStack leftHandItem;
    private final ItemStack rightHandItem;


    /**
     * Six poses of nine doubles each, so the pose block adds 54 doubles (432 bytes) to every
     * packet.
     */
    private final Pose3D rightModelPose3D;
    private final Pose3D leftModelPose3D;
    private final Pose3D rightItemPose3D;
    private final Pose3D leftItemPose3D;
    private final Pose3D rightHandThirdPersonItemPose;
    private final Pose3D leftHandThirdPersonItemPose;


    /**
     * Reads in the same sequence encode writes. Any change to one side's order must be mirrored on
     * the other, or every later field is read from the wrong bytes.
     */
    public DEntitySyncPacket(FriendlyByteBuf buf) {
        uuid = buf.m_130259_();
        entityId = buf.m_130277_();
        entityTag = buf.m_130260_();
        rightModelPartName = buf.m_130277_();
        leftModelPartName = buf.m_130277_();
        typeArm = buf.readInt();
        // Hand items are rebuilt from tags, matching encode, which writes each stack into its own
        // fresh tag.
        leftHandItem = ItemStack.m_41712_(buf.m_130260_());
        rightHandItem = ItemStack.m_41712_(buf.m_130260_());


        // Each pose takes nine consecutive doubles, which encode writes as scale x/y/z, translate
        // x/y/z, rotation x/y/z; the constructor receives them in that order.
        this.rightModelPose3D = new Pose3D(
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());

        this.leftModelPose3D = new Pose3D(
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());

        this.rightItemPose3D = new Pose3D(
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());

        this.leftItemPose3D = new Pose3D(
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());

        this.rightHandThirdPersonItemPose = new Pose3D(
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());

        this.leftHandThirdPersonItemPose = new Pose3D(
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public void encode(FriendlyByteBuf buf) {
        // New tags are created on every call, so each stack is written into an empty tag of its
        // own.
        CompoundTag leftHandItemTag = new CompoundTag();
        CompoundTag rightHandItemTag = new CompoundTag();
        buf.m_130077_(uuid);
        buf.m_130070_(entityId);
        buf.m_130079_(entityTag);
        buf.m_130070_(rightModelPartName);
        buf.m_130070_(leftModelPartName);
        buf.writeInt(typeArm);
        buf.m_130079_(leftHandItem.m_41739_(leftHandItemTag));
        buf.m_130079_(rightHandItem.m_41739_(rightHandItemTag));


        // Poses are written as right model, left model, right item, left item, right third-person
        // and left third-person, matching the constructor's read order.
        buf.writeDouble(rightModelPose3D.scaleX());
        buf.writeDouble(rightModelPose3D.scaleY());
        buf.writeDouble(rightModelPose3D.scaleZ());

        buf.writeDouble(rightModelPose3D.translateX());
        buf.writeDouble(rightModelPose3D.translateY());
        buf.writeDouble(rightModelPose3D.translateZ());

        buf.writeDouble(rightModelPose3D.rotationX());
        buf.writeDouble(rightModelPose3D.rotationY());
        buf.writeDouble(rightModelPose3D.rotationZ());

        buf.writeDouble(leftModelPose3D.scaleX());
        buf.writeDouble(leftModelPose3D.scaleY());
        buf.writeDouble(leftModelPose3D.scaleZ());

        buf.writeDouble(leftModelPose3D.translateX());
        buf.writeDouble(leftModelPose3D.translateY());
        buf.writeDouble(leftModelPose3D.translateZ());

        buf.writeDouble(leftModelPose3D.rotationX());
        buf.writeDouble(leftModelPose3D.rotationY());
        buf.writeDouble(leftModelPose3D.rotationZ());

        buf.writeDouble(rightItemPose3D.scaleX());
        buf.writeDouble(rightItemPose3D.scaleY());
        buf.writeDouble(rightItemPose3D.scaleZ());

        buf.writeDouble(rightItemPose3D.translateX());
        buf.writeDouble(rightItemPose3D.translateY());
        buf.writeDouble(rightItemPose3D.translateZ());

        buf.writeDouble(rightItemPose3D.rotationX());
        buf.writeDouble(rightItemPose3D.rotationY());
        buf.writeDouble(rightItemPose3D.rotationZ());

        buf.writeDouble(leftItemPose3D.scaleX());
        buf.writeDouble(leftItemPose3D.scaleY());
        buf.writeDouble(leftItemPose3D.scaleZ());

        buf.writeDouble(leftItemPose3D.translateX());
        buf.writeDouble(leftItemPose3D.translateY());
        buf.writeDouble(leftItemPose3D.translateZ());

        buf.writeDouble(leftItemPose3D.rotationX());
        buf.writeDouble(leftItemPose3D.rotationY());
        buf.writeDouble(leftItemPose3D.rotationZ());

        buf.writeDouble(rightHandThirdPersonItemPose.scaleX());
        buf.writeDouble(rightHandThirdPersonItemPose.scaleY());
        buf.writeDouble(rightHandThirdPersonItemPose.scaleZ());

        buf.writeDouble(rightHandThirdPersonItemPose.translateX());
        buf.writeDouble(rightHandThirdPersonItemPose.translateY());
        buf.writeDouble(rightHandThirdPersonItemPose.translateZ());

        buf.writeDouble(rightHandThirdPersonItemPose.rotationX());
        buf.writeDouble(rightHandThirdPersonItemPose.rotationY());
        buf.writeDouble(rightHandThirdPersonItemPose.rotationZ());

        buf.writeDouble(leftHandThirdPersonItemPose.scaleX());
        buf.writeDouble(leftHandThirdPersonItemPose.scaleY());
        buf.writeDouble(leftHandThirdPersonItemPose.scaleZ());

        buf.writeDouble(leftHandThirdPersonItemPose.translateX());
        buf.writeDouble(leftHandThirdPersonItemPose.translateY());
        buf.writeDouble(leftHandThirdPersonItemPose.translateZ());

        buf.writeDouble(leftHandThirdPersonItemPose.rotationX());
        buf.writeDouble(leftHandThirdPersonItemPose.rotationY());
        buf.writeDouble(leftHandThirdPersonItemPose.rotationZ());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The work is queued for the main game thread instead of running on the network thread.
        // setPacketHandled at the end runs right away, before the queued work.
        ctx.get().enqueueWork(() -> {
            // Acts only when the packet is received on the client; on the server it is marked
            // handled and otherwise ignored.
            if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                Minecraft minecraft = Minecraft.m_91087_();

                // If no player with this uuid is found, nothing is applied.
                Player syncTarget = minecraft.f_91073_.m_46003_(uuid);
                if(syncTarget != null) {
                    // The direct cast requires every Player this finds to implement
                    // DPlayerDataProvider; a ClassCastException is thrown otherwise.
                    DPlayerDataProvider data = ((DPlayerDataProvider) syncTarget);
                    // Part names, arm type and all poses are set before any entity check, so they
                    // take effect even when handling returns early below.
                    data.setRightHandModelPartName(rightModelPartName);
                    data.setTypeArm(typeArm);
                    data.setRightModelPose3D(rightModelPose3D);
                    data.setRightItemPose3D(rightItemPose3D);
                    data.setRightHandThirdPersonItemPose(rightHandThirdPersonItemPose);
                    data.setLeftHandModelPartName(leftModelPartName);
                    data.setLeftModelPose3D(leftModelPose3D);
                    data.setLeftItemPose3D(leftItemPose3D);
                    data.setLeftHandThirdPersonItemPose(leftHandThirdPersonItemPose);
                    if(leftHandItem != null) data.setLeftHandItem(leftHandItem);
                    if(rightHandItem != null) data.setRightHandItem(rightHandItem);

                    // minecraft:empty is a sentinel for "no attached entity". It clears the
                    // entity, refreshes dimensions and stops, so the tag is ignored.
                    if (entityId.equals("minecraft:empty")) {
                        data.setEntity(null);
                        ((DimensionsRefresher)syncTarget).dRefreshDimensions();
                        return;
                    }

                    if (entityTag == null) {
                        return;
                    }

                    // entityId is put into the tag under "id" before the tag is handed to the
                    // entity.
                    entityTag.m_128359_("id", entityId);

                    // An unregistered id gives a null type and ends handling, leaving any
                    // previously attached entity in place.
                    EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(entityId));
                    if (type == null) {
                        return;
                    }

                    // An existing entity of the same type is reused, so repeated packets only
                    // update it through the tag. A missing or differently typed entity is
                    // replaced, and dimensions are refreshed because the attached entity changed.
                    LivingEntity entity = data.getEntity();
                    if (entity == null || !type.equals(entity.m_6095_())) {
                        entity = ((LivingEntity) type.m_20615_(minecraft.f_91073_));
                        data.setEntity(entity);
                        ((DimensionsRefresher)syncTarget).dRefreshDimensions();
                    }
                    // The value obtained through m_20615_ can be null; if so, nothing more is
                    // done.
                    if (entity == null) return;

                    // The tag is applied on every packet, whether the entity is new or reused.
                    entity.m_7378_(entityTag);

                    // If the current animation is non-empty and registered, it is advanced or
                    // reset and handling returns. syncAnimations therefore runs only when the
                    // current animation is empty or unregistered.
                    if (entity instanceof DEntity dEntity) {
                        DlAnimation animation = dEntity.getAnimation();

                        if (!animation.getCurrentAnimation().isEmpty()) {
                            String animationName = animation.getCurrentAnimation();

                            if (animation.getAnimations().keySet().contains(animationName)) {
                                // In PLAY_ONCE or HOLD_ON_LAST_FRAME mode, an animation that is
                                // not available has its timer incremented. Once it is available,
                                // PLAY_ONCE resets it and HOLD_ON_LAST_FRAME leaves it as it is.
                                // Any other mode changes nothing here but still returns.
                                if (animation.getAnimationMode() == DlAnimationMode.PLAY_ONCE || animation.getAnimationMode() == DlAnimationMode.HOLD_ON_LAST_FRAME)
                                    if (!animation.getAnimations().get(animationName).isAvailable())
                                        animation.getAnimations().get(animationName).incrementTimer();
                                    else {
                                        if(animation.getAnimationMode() == DlAnimationMode.PLAY_ONCE)
                                            animation.reset(animation.getAnimations().get(animationName));
                                    }
                                return;
                            } else {
                                // An unregistered name is logged and then falls through to
                                // syncAnimations.
                                Dlib.LOGGER.error("This animation is not registered: {}", animation.getCurrentAnimation());
                            }
                        }
                        dEntity.syncAnimations();
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
