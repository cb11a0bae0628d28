/*
 * Static entry points that cast players to DPlayerDataProvider to switch, revert or read their
 * transformed entity, and that push that state to clients. sync serialises the entity, hand part
 * names, arm type, hand items and six poses into one buffer in a fixed order, and the receiving
 * packet must read the fields in that same order. syncAnimation sends a shorter buffer with the
 * animation name and mode to the player and to everyone tracking them. Changing any write order
 * here requires the same change on the reading side.
 */
package com.github.daltebex.dlib.core.api;

import com.github.daltebex.dlib.animation.DlAnimation;
import com.github.daltebex.dlib.api.vertex.Pose3D;
import com.github.daltebex.dlib.core.api.variant.DEntityType;
import com.github.daltebex.dlib.core.impl.DPlayerDataProvider;
import com.github.daltebex.dlib.network.NetworkHandler;
import com.github.daltebex.dlib.network.packets.DEntitySyncPacket;
import com.github.daltebex.dlib.network.packets.DlPlayerSyncAnimationPacket;

import io.netty.buffer.Unpooled;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class DLibAPI {
    /**
     * The provider resolves the entity from the mod id and registry name, and its boolean result
     * is passed back unchanged.
     */
    public static boolean switchEntity(ServerPlayer player, String modId, String registryName) {
        return ((DPlayerDataProvider) player).switchEntity(player, modId, registryName);
    }

    public static void unTransform(ServerPlayer player) {
        // Reverting builds a new entity of the vanilla player type in the player's level and
        // switches to it. If the registry lookup returns null, nothing changes.
        var type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft:player"));
        if (type != null) {
            ((DPlayerDataProvider) player).switchEntity(
                    (LivingEntity) type.m_20615_(player.m_9236_())
            );
        }
    }

    public static LivingEntity getEntity(Player player) {
        return ((DPlayerDataProvider) player).getEntity();
    }

    public static DEntityType<?> getEntityType(Player player) {
        return ((DPlayerDataProvider) player).getEntityType();
    }

    public static boolean switchEntity(ServerPlayer player, LivingEntity entity) {
        return ((DPlayerDataProvider) player).switchEntity(entity);
    }

    /**
     * With the changed player as its own target, the broadcast branch below is chosen.
     */
    public static void sync(ServerPlayer changed) {
        sync(changed, changed);
    }

    /**
     * Wire order: UUID, entity type id, entity NBT, right then left part names, arm int, left then
     * right item tags, then six poses of nine doubles each, which is 54 doubles or 432 bytes.
     */
    public static void sync(ServerPlayer changed, ServerPlayer packetTarget) {
        // The unpooled buffer grows as each field is appended, so no size is computed up front.
        FriendlyByteBuf packet = new FriendlyByteBuf(Unpooled.buffer());
        // When there is no entity, the tag is sent empty so the reader still finds a compound in
        // this slot.
        CompoundTag entityTag = new CompoundTag();
        CompoundTag leftHandItemTag = new CompoundTag();
        CompoundTag rightHandItemTag = new CompoundTag();

        LivingEntity entity = getEntity(changed);
        if (entity != null) {
            entity.m_7380_(entityTag);
        }

        // The player UUID comes first so the receiver knows whose state the rest of the buffer
        // describes.
        packet.m_130077_(changed.m_20148_());
        // The placeholder id keeps the string slot present when no entity is held.
        packet.m_130070_(entity == null ? "minecraft:empty" : ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString());
        packet.m_130079_(entityTag);

        packet.m_130070_(((DPlayerDataProvider) changed).getRightHandModelPartName());
        packet.m_130070_(((DPlayerDataProvider) changed).getLeftHandModelPartName());
        packet.writeInt(((DPlayerDataProvider) changed).getTypeArm());

        // Items are written left first, which is the reverse of the part-name order above; the
        // reader must follow this exact order.
        packet.m_130079_(((DPlayerDataProvider) changed).getLeftHandItem().m_41739_(leftHandItemTag));
        packet.m_130079_(((DPlayerDataProvider) changed).getRightHandItem().m_41739_(rightHandItemTag));

        // Right Arm
        Pose3D rightModelPose3D = ((DPlayerDataProvider) changed).getRightModelPose3D();
        // Every pose is written as scale, then translation, then rotation, each as x, y, z, for
        // nine doubles per pose.
        packet.writeDouble(rightModelPose3D.scaleX());
        packet.writeDouble(rightModelPose3D.scaleY());
        packet.writeDouble(rightModelPose3D.scaleZ());

        packet.writeDouble(rightModelPose3D.translateX());
        packet.writeDouble(rightModelPose3D.translateY());
        packet.writeDouble(rightModelPose3D.translateZ());

        packet.writeDouble(rightModelPose3D.rotationX());
        packet.writeDouble(rightModelPose3D.rotationY());
        packet.writeDouble(rightModelPose3D.rotationZ());

        // Left Arm
        Pose3D leftModelPose3D = ((DPlayerDataProvider) changed).getLeftModelPose3D();
        packet.writeDouble(leftModelPose3D.scaleX());
        packet.writeDouble(leftModelPose3D.scaleY());
        packet.writeDouble(leftModelPose3D.scaleZ());

        packet.writeDouble(leftModelPose3D.translateX());
        packet.writeDouble(leftModelPose3D.translateY());
        packet.writeDouble(leftModelPose3D.translateZ());

        packet.writeDouble(leftModelPose3D.rotationX());
        packet.writeDouble(leftModelPose3D.rotationY());
        packet.writeDouble(leftModelPose3D.rotationZ());

        // Right Arm Item
        Pose3D rightItemPose3D = ((DPlayerDataProvider) changed).getRightItemPose3D();
        packet.writeDouble(rightItemPose3D.scaleX());
        packet.writeDouble(rightItemPose3D.scaleY());
        packet.writeDouble(rightItemPose3D.scaleZ());

        packet.writeDouble(rightItemPose3D.translateX());
        packet.writeDouble(rightItemPose3D.translateY());
        packet.writeDouble(rightItemPose3D.translateZ());

        packet.writeDouble(rightItemPose3D.rotationX());
        packet.writeDouble(rightItemPose3D.rotationY());
        packet.writeDouble(rightItemPose3D.rotationZ());

        // Left Arm Item
        Pose3D leftItemPose3D = ((DPlayerDataProvider) changed).getLeftItemPose3D();
        packet.writeDouble(leftItemPose3D.scaleX());
        packet.writeDouble(leftItemPose3D.scaleY());
        packet.writeDouble(leftItemPose3D.scaleZ());

        packet.writeDouble(leftItemPose3D.translateX());
        packet.writeDouble(leftItemPose3D.translateY());
        packet.writeDouble(leftItemPose3D.translateZ());

        packet.writeDouble(leftItemPose3D.rotationX());
        packet.writeDouble(leftItemPose3D.rotationY());
        packet.writeDouble(leftItemPose3D.rotationZ());

        // ThirdPerson Right Arm Item
        Pose3D rightHandThirdPersonItemPose = ((DPlayerDataProvider) changed).getRightHandThirdPersonItemPose();
        // The two third-person item poses come after the four model and item poses and are the
        // last fields in the buffer.
        packet.writeDouble(rightHandThirdPersonItemPose.scaleX());
        packet.writeDouble(rightHandThirdPersonItemPose.scaleY());
        packet.writeDouble(rightHandThirdPersonItemPose.scaleZ());

        packet.writeDouble(rightHandThirdPersonItemPose.translateX());
        packet.writeDouble(rightHandThirdPersonItemPose.translateY());
        packet.writeDouble(rightHandThirdPersonItemPose.translateZ());

        packet.writeDouble(rightHandThirdPersonItemPose.rotationX());
        packet.writeDouble(rightHandThirdPersonItemPose.rotationY());
        packet.writeDouble(rightHandThirdPersonItemPose.rotationZ());

        // ThirdPerson Left Arm Item
        Pose3D leftHandThirdPersonItemPose = ((DPlayerDataProvider) changed).getLeftHandThirdPersonItemPose();
        packet.writeDouble(leftHandThirdPersonItemPose.scaleX());
        packet.writeDouble(leftHandThirdPersonItemPose.scaleY());
        packet.writeDouble(leftHandThirdPersonItemPose.scaleZ());

        packet.writeDouble(leftHandThirdPersonItemPose.translateX());
        packet.writeDouble(leftHandThirdPersonItemPose.translateY());
        packet.writeDouble(leftHandThirdPersonItemPose.translateZ());

        packet.writeDouble(leftHandThirdPersonItemPose.rotationX());
        packet.writeDouble(leftHandThirdPersonItemPose.rotationY());
        packet.writeDouble(leftHandThirdPersonItemPose.rotationZ());

        // Sent to the changed player and everyone tracking them when it is the target, else to the
        // target alone.
        NetworkHandler.CHANNEL.send(packetTarget == changed ? PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> changed)
                : PacketDistributor.PLAYER.with(() -> packetTarget), new DEntitySyncPacket(packet));
    }

    /**
     * Layout: UUID, an int type slot, the animation name, and then the mode.
     */
    public static void syncAnimation(ServerPlayer target, DlAnimation animation) {
        FriendlyByteBuf packet = new FriendlyByteBuf(Unpooled.buffer());
        packet.m_130077_(target.m_20148_());
        packet.writeInt(0); // Type
        packet.m_130070_(animation.getCurrentAnimation());
        // The mode travels as its enum constant name, so renaming a constant changes what the
        // receiver gets.
        packet.m_130070_(animation.getAnimationMode().name());
        NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target), new DlPlayerSyncAnimationPacket(packet));
    }
}
