/*
 * Checks how a player transformed into another entity, its identity, is drawn. It covers which
 * parts, items and texture are drawn, which player state the identity copies, arm poses, the
 * render offset, and the matrices of first- and third-person hand parts and items built from poses
 * stored through DLibAcessor. Each test gets a new TestHost whose joined player is already the
 * example spirit holding a diamond sword in right_arm; the test changes the client player local,
 * draws a frame, and reads what the frame recorded for the player or a hand. The last test sends a
 * pose from client to server and reads it from the server player's data.
 */
package com.github.daltebex.dlib;

import static com.github.daltebex.dlib.TestHost.data;
import static com.github.daltebex.dlib.TestHost.names;
import static com.github.daltebex.dlib.TestHost.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.daltebex.dlib.api.DLibAcessor;
import com.github.daltebex.dlib.api.arm.TypeArm;
import com.github.daltebex.dlib.api.vertex.Pose3D;
import com.github.daltebex.dlib.core.mixin.LimbAnimatorAccessor;
import com.github.daltebex.dlib.core.utils.EntityModelAccessor;
import com.github.daltebex.dlib.network.NetworkHandler;
import com.github.daltebex.dlib.network.packets.DPlayerSync;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;

class RenderTest {
    final TestHost host = new TestHost();
    final ServerPlayer player = host.join();
    final AbstractClientPlayer local = host.client.f_91074_;

    /**
     * Turns degrees given as double into the float radians that JOML's rotate calls take.
     */
    static float rad(double degrees) {
        return (float) Math.toRadians(degrees);
    }

    /**
     * Picks the first recorded item drawn with the given display context; parts are recorded with
     * a null context, so they never match.
     */
    VertexConsumer.Drawn item(Object drawnFor, ItemDisplayContext context) {
        return host.drawn(drawnFor).stream().filter(d -> d.context() == context).findFirst().orElseThrow();
    }

    /**
     * Looks the part up on the local player's identity entity rather than on the player, since the
     * part belongs to the identity's model.
     */
    ModelPart clientPart(String name) {
        return EntityModelAccessor.getInstance().getModelPartByName(name, DLibAcessor.getCurrentEntity(local)).orElseThrow();
    }

    /**
     * Compares the matrices element by element within 1e-4; the failure message is built only when
     * the check fails.
     */
    static void assertPose(Matrix4f expected, Matrix4f actual) {
        assertTrue(expected.equals(actual, 1e-4F), () -> "expected " + expected + " but was " + actual);
    }

    @Test
    void aTransformedPlayerIsDrawnAsItsIdentityWithThePlayersState() {
        ((LimbAnimatorAccessor) local.f_267362_).setSpeed(0.4F);
        local.f_20883_ = 30;
        local.f_20885_ = 45;
        local.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.APPLE));
        local.m_20124_(Pose.CROUCHING);
        host.client.renderFrame(1.0F);
        // Parts come in drawing order, with root appearing twice, and the held sword comes last.
        assertEquals(List.of("root", "root", "body", "head", "left_arm", "right_arm", "minecraft:diamond_sword"), names(host.drawn(local)));
        // The spirit texture shows the player is drawn as its identity.
        assertEquals("dlibexample:textures/entity/spirit.png", host.drawn(local).get(0).renderType().texture().toString());
        LivingEntity identity = DLibAcessor.getCurrentEntity(local);
        assertEquals(0.4F, ((LimbAnimatorAccessor) identity.f_267362_).getSpeed());
        assertEquals(30, identity.f_20883_);
        assertEquals(45, identity.f_20885_);
        assertEquals(Items.APPLE, identity.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals(Pose.CROUCHING, identity.m_20089_());

        // After unTransform the same player is drawn with the default player texture.
        DLibAcessor.unTransform(player);
        host.client.renderFrame(1.0F);
        assertEquals("minecraft:textures/entity/player/wide/steve.png", host.drawn(local).get(0).renderType().texture().toString());
    }

    @Test
    void aHumanoidIdentityGetsTheArmPosesOfTheHeldItems() {
        // A zombie identity has a HumanoidModel, so the arm-pose fields can be read from its
        // renderer's model.
        DLibAcessor.transform(player, "minecraft", "zombie");
        local.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
        local.m_20124_(Pose.CROUCHING);
        host.client.renderFrame(1.0F);
        // The renderer is looked up for the identity entity, not the player, and only after the
        // frame has set the model's fields.
        var renderer = (LivingEntityRenderer<?, ?>) host.client.m_91290_().m_114382_(DLibAcessor.getCurrentEntity(local));
        HumanoidModel<?> model = (HumanoidModel<?>) renderer.m_7200_();
        // With a stick in the main hand and nothing in the other, one arm pose is ITEM and the
        // other EMPTY; the flag checked last follows the crouching pose.
        assertEquals(HumanoidModel.ArmPose.ITEM, model.f_102816_);
        assertEquals(HumanoidModel.ArmPose.EMPTY, model.f_102815_);
        assertTrue(model.f_102817_);
    }

    @Test
    @SuppressWarnings("unchecked")
    void onlyATamableIdentityTakesTheLivingEntityRenderOffset() {
        local.m_20124_(Pose.CROUCHING);
        // The renderer is fetched once for the player and reused after the transform, so the
        // change in offset comes from the identity, not from a different renderer.
        var renderer = (EntityRenderer<AbstractClientPlayer>) host.client.m_91290_().m_114382_(local);
        // A crouching player with the spirit identity gets -0.125; after becoming a wolf the same
        // call gives 0.
        assertEquals(-0.125, renderer.m_7860_(local, 1.0F).f_82480_);
        DLibAcessor.transform(player, "minecraft", "wolf");
        assertEquals(0, renderer.m_7860_(local, 1.0F).f_82480_);
    }

    @Test
    void firstPersonHandsAreTheIdentitysPartAndItemWithTheStoredPoses() {
        // set gives each value its own number. Base 1 stores scale 1.1, 1.2, 1.3, translation 1.4,
        // 1.5, 1.6 and rotation 8, 9, 10 degrees; base 2 for the item gives 2.1 to 2.6 and 9, 10,
        // 11.
        Pose3D part = set(DLibAcessor::setPositionHandModel, player, TypeArm.HAND, 1);
        Pose3D item = set(DLibAcessor::setPositionItemInHand, player, TypeArm.HAND, 2);
        host.client.renderFrame(1.0F);
        assertEquals(List.of("right_arm", "minecraft:diamond_sword"), names(host.drawn(InteractionHand.MAIN_HAND)));
        ModelPart arm = clientPart("right_arm");
        // Expected part matrix: the stored translation with y lowered by 1 (1.5 becomes 0.5), then
        // the stored scale and the stored rotations about X, Y, Z in that order. After those come
        // the part's own pivot in sixteenths of a block and its rotation applied as Z, Y, X.
        assertPose(new Matrix4f().translate((float) part.translateX(), (float) part.translateY() - 1.0F, (float) part.translateZ())
                .scale((float) part.scaleX(), (float) part.scaleY(), (float) part.scaleZ())
                .rotateX(rad(part.rotationX())).rotateY(rad(part.rotationY())).rotateZ(rad(part.rotationZ()))
                .translate(arm.f_104200_ / 16, arm.f_104201_ / 16, arm.f_104202_ / 16)
                .rotate(new Quaternionf().rotationZYX(arm.f_104205_, arm.f_104204_, arm.f_104203_)), host.drawn(InteractionHand.MAIN_HAND).get(0).pose());
        // The item gets its own pose, with y raised by 0.004 (2.5 becomes 2.504), and none of the
        // part's transform.
        assertPose(new Matrix4f().translate((float) item.translateX(), (float) item.translateY() + 0.004F, (float) item.translateZ())
                .scale((float) item.scaleX(), (float) item.scaleY(), (float) item.scaleZ())
                .rotateX(rad(item.rotationX())).rotateY(rad(item.rotationY())).rotateZ(rad(item.rotationZ())),
                item(InteractionHand.MAIN_HAND, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND).pose());

        // With the stored hand item set to air, each hand draws what the player holds: the stick
        // after right_arm, and the apple alone in the off hand.
        DLibAcessor.setHandItem(TypeArm.HAND, player, "minecraft:air");
        local.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
        local.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.APPLE));
        host.client.renderFrame(1.0F);
        assertEquals(List.of("right_arm", "minecraft:stick"), names(host.drawn(InteractionHand.MAIN_HAND)));
        assertEquals(List.of("minecraft:apple"), names(host.drawn(InteractionHand.OFF_HAND)));

        // A hand model of NONE for right_arm leaves the main hand drawing nothing at all, not even
        // the held stick.
        DLibAcessor.setHandModel(player, TypeArm.NONE, "right_arm");
        host.client.renderFrame(1.0F);
        assertEquals(List.of(), names(host.drawn(InteractionHand.MAIN_HAND)));

        // Without an identity only the held stick is drawn, with no part before it.
        DLibAcessor.unTransform(player);
        host.client.renderFrame(1.0F);
        assertEquals(List.of("minecraft:stick"), names(host.drawn(InteractionHand.MAIN_HAND)));
    }

    @Test
    void thirdPersonItemsAreDrawnAtTheHandPartsWithTheStoredPoses() {
        // left_arm becomes the off-hand part holding an apple, next to the joined spirit's
        // right_arm and sword.
        DLibAcessor.setHandModel(player, TypeArm.OFF_HAND, "left_arm");
        DLibAcessor.setHandItem(TypeArm.OFF_HAND, player, "minecraft:apple");
        Pose3D right = set(DLibAcessor::setPositionItemInHandThirdPerson, player, TypeArm.HAND, 1);
        Pose3D left = set(DLibAcessor::setPositionItemInHandThirdPerson, player, TypeArm.OFF_HAND, 2);
        // This body rotation of 30 is the 30 subtracted inside thirdPerson.
        local.f_20883_ = 30;
        host.client.renderFrame(1.0F);
        // The right hand has kick 1.2 and no extra angles, so with base 1 the Y turn is 180 - 30 +
        // 9 = 159 degrees and x is 1.4 + 1.2 = 2.6. The left hand has kick -1.0 and 45, 15, 180
        // added, giving Y 175, x 1.4, X -54 and Z 191 degrees for base 2.
        assertPose(thirdPerson(right, clientPart("right_arm"), 1.2F, 0, 0, 0), item(local, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND).pose());
        assertPose(thirdPerson(left, clientPart("left_arm"), -1.0F, 45, 15, 180), item(local, ItemDisplayContext.THIRD_PERSON_LEFT_HAND).pose());

        DLibAcessor.setHandItem(TypeArm.HAND, player, "minecraft:air");
        local.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
        // Moving the off hand to tail, a part the spirit lacks, drops the apple, so among items
        // (non-null context) only the held stick is drawn.
        DLibAcessor.setHandModel(player, TypeArm.OFF_HAND, "tail");
        host.client.renderFrame(1.0F);
        assertEquals(List.of("minecraft:stick"), names(host.drawn(local).stream().filter(d -> d.context() != null).toList()));
    }

    /**
     * Builds the expected third-person item matrix: the stored scale, then a Y turn of 180 minus
     * the body rotation plus the stored Y angle. Next come the part's pivot in sixteenths and its
     * Z, Y, X rotation, then the stored translation with kick added to x, then the stored X angle
     * negated and applied before Z.
     */
    Matrix4f thirdPerson(Pose3D pose, ModelPart part, float kick, float angleX, float angleY, float angleZ) {
        return new Matrix4f().scale((float) pose.scaleX(), (float) pose.scaleY(), (float) pose.scaleZ())
                .rotateY(rad(180 - 30 + pose.rotationY() + angleY))
                .translate(part.f_104200_ / 16, part.f_104201_ / 16, part.f_104202_ / 16)
                .rotate(new Quaternionf().rotationZYX(part.f_104205_, part.f_104204_, part.f_104203_))
                .translate((float) pose.translateX() + kick, (float) pose.translateY(), (float) pose.translateZ())
                .rotateX(-rad(pose.rotationX() + angleX)).rotateZ(rad(pose.rotationZ() + angleZ));
    }

    @Test
    void aClientItemPoseIsStoredAsTheSendersRightItemPose() {
        Pose3D pose = new Pose3D(2, 2, 2, 0.1, 0.2, 0.3, 10, 20, 30);
        // The assertion right after sending only holds because the server has handled the message
        // by the time sendToServer returns.
        NetworkHandler.CHANNEL.sendToServer(new DPlayerSync(local.m_20148_(), pose));
        assertEquals(pose, data(player).getRightItemPose3D());
    }
}
