/*
 * Tests how a player's identity is set, cleared, synced, saved, loaded and kept across respawns.
 * Each test starts from a player the example login handler turned into the spirit, with right_arm
 * and a diamond sword in the main hand. Server-side values are read through data(player) and
 * client copies through host.onClient. The asserts on m_21233_ and m_21223_ expect these values to
 * follow the identity: 30 as the spirit, 10 as a pig, 20 as a zombie and 20 in the player's own
 * form.
 */
package com.github.daltebex.dlib;

import static com.github.daltebex.dlib.TestHost.data;
import static com.github.daltebex.dlib.TestHost.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dlibexample.DlibExample;
import com.example.dlibexample.Spirit;
import com.github.daltebex.dlib.api.DLibAcessor;
import com.github.daltebex.dlib.api.arm.TypeArm;
import com.github.daltebex.dlib.api.vertex.Pose3D;
import com.github.daltebex.dlib.config.DLibConfig;
import com.github.daltebex.dlib.core.api.DLibAPI;
import com.github.daltebex.dlib.core.impl.DPlayerDataProvider;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class IdentityTest {
    /**
     * A new instance per test gives each test its own host and joined spirit player.
     */
    final TestHost host = new TestHost();
    final ServerPlayer player = host.join();

    @Test
    void transformTurnsThePlayerIntoTheEntityOnBothSides() {
        // Turning into a pig is expected to change the stored type, set both values to 10 on the
        // server, and show a pig on the client.
        DLibAcessor.transform(player, "minecraft", "pig");
        assertInstanceOf(Pig.class, DLibAcessor.getCurrentEntity(player));
        assertEquals(EntityType.PIG, DLibAPI.getEntityType(player).getEntityType());
        assertEquals(10, player.m_21233_());
        assertEquals(10, player.m_21223_());
        assertInstanceOf(Pig.class, DLibAcessor.getCurrentEntity(host.onClient(player)));

        // Going from one identity straight to another, with no unTransform between them, must also
        // reach the client.
        DLibAcessor.transform(player, "minecraft", "zombie");
        assertInstanceOf(Zombie.class, DLibAcessor.getCurrentEntity(host.onClient(player)));
        assertEquals(20, player.m_21233_());
    }

    @Test
    void anUnregisteredIdChangesNothing() {
        LivingEntity spirit = DLibAcessor.getCurrentEntity(player);
        // minecraft:dragon is expected to be rejected: the same spirit instance stays and the
        // value stays 30.
        DLibAcessor.transform(player, "minecraft", "dragon");
        assertSame(spirit, DLibAcessor.getCurrentEntity(player));
        assertEquals(30, player.m_21233_());
    }

    @Test
    void unTransformGoesBackToOwnForm() {
        // Returning to the player's own form clears both entity and type, restores 20 for both
        // values, and clears the client copy too.
        DLibAcessor.unTransform(player);
        assertNull(DLibAcessor.getCurrentEntity(player));
        assertNull(DLibAPI.getEntityType(player));
        assertEquals(20, player.m_21233_());
        assertEquals(20, player.m_21223_());
        assertNull(DLibAcessor.getCurrentEntity(host.onClient(player)));
    }

    @Test
    void handPartsPosesAndItemsReachTheClient() {
        DLibAcessor.setHandModel(player, TypeArm.OFF_HAND, "left_arm");
        DLibAcessor.setHandItem(TypeArm.OFF_HAND, player, "minecraft:apple");
        DPlayerDataProvider client = data(host.onClient(player));
        // The right part and the sword come from the login handler; only the off hand was set in
        // this test.
        assertEquals("right_arm", client.getRightHandModelPartName());
        assertEquals("left_arm", client.getLeftHandModelPartName());
        // With both hands configured, the arm type the client holds is expected to be 2.
        assertEquals(2, client.getTypeArm());
        assertEquals(Items.DIAMOND_SWORD, client.getRightHandItem().m_41720_());
        assertEquals(Items.APPLE, client.getLeftHandItem().m_41720_());
        // Each pose set on the server through set must arrive unchanged in the matching client
        // slot; each slot gets a different argument, from 1 to 6.
        assertEquals(set(DLibAcessor::setPositionHandModel, player, TypeArm.HAND, 1), client.getRightModelPose3D());
        assertEquals(set(DLibAcessor::setPositionHandModel, player, TypeArm.OFF_HAND, 2), client.getLeftModelPose3D());
        assertEquals(set(DLibAcessor::setPositionItemInHand, player, TypeArm.HAND, 3), client.getRightItemPose3D());
        assertEquals(set(DLibAcessor::setPositionItemInHand, player, TypeArm.OFF_HAND, 4), client.getLeftItemPose3D());
        assertEquals(set(DLibAcessor::setPositionItemInHandThirdPerson, player, TypeArm.HAND, 5), client.getRightHandThirdPersonItemPose());
        assertEquals(set(DLibAcessor::setPositionItemInHandThirdPerson, player, TypeArm.OFF_HAND, 6), client.getLeftHandThirdPersonItemPose());

        DLibAcessor.setHandItem(TypeArm.HAND, player, "minecraft:air");
        // Air is stored as the shared ItemStack.f_41583_ instance itself, and the client's right
        // stack must pass m_41619_.
        assertSame(ItemStack.f_41583_, data(player).getRightHandItem());
        assertTrue(client.getRightHandItem().m_41619_());

        ServerPlayer other = host.join();
        data(player).setTypeArm(0);
        // A sync addressed to the second player must leave the first player's client copy at 2,
        // even though the server now holds 0.
        DLibAPI.sync(player, other);
        assertEquals(2, client.getTypeArm());
    }

    @Test
    void armNoneStoresOnlyTheArmType() {
        // With TypeArm.NONE only the arm type 0 is expected to be stored; the part name head, the
        // pose and the apple are all dropped.
        DLibAcessor.setHandModel(player, TypeArm.NONE, "head");
        set(DLibAcessor::setPositionHandModel, player, TypeArm.NONE, 1);
        DLibAcessor.setHandItem(TypeArm.NONE, player, "minecraft:apple");
        assertEquals(0, data(host.onClient(player)).getTypeArm());
        // Right stays as the login handler set it, left keeps its empty default, and the pose
        // keeps its default of 1, 1, 1 followed by six zeros.
        assertEquals("right_arm", data(player).getRightHandModelPartName());
        assertEquals("", data(player).getLeftHandModelPartName());
        assertEquals(new Pose3D(1, 1, 1, 0, 0, 0, 0, 0, 0), data(player).getRightModelPose3D());
        assertTrue(data(player).getLeftHandItem().m_41619_());
    }

    @Test
    void anUntransformedPlayerStoresNothing() {
        // Without an identity, every hand setter below is expected to change nothing on either
        // side.
        DLibAcessor.unTransform(player);
        DLibAcessor.setHandModel(player, TypeArm.HAND, "left_arm");
        set(DLibAcessor::setPositionItemInHand, player, TypeArm.HAND, 1);
        set(DLibAcessor::setPositionItemInHandThirdPerson, player, TypeArm.HAND, 1);
        set(DLibAcessor::setPositionHandModel, player, TypeArm.HAND, 1);
        DLibAcessor.setHandItem(TypeArm.HAND, player, "minecraft:stick");
        DPlayerDataProvider client = data(host.onClient(player));
        assertEquals("right_arm", client.getRightHandModelPartName());
        assertEquals(new Pose3D(1, 1, 1, 0, 0, 0, 0, 0, 0), client.getRightItemPose3D());
        // The server still holds the sword it had before the unTransform.
        assertEquals(Items.DIAMOND_SWORD, data(player).getRightHandItem().m_41720_());
    }

    @Test
    void theIdentityComesBackAfterAReload() {
        DLibAcessor.setHandModel(player, TypeArm.OFF_HAND, "left_arm");
        DLibAcessor.setHandItem(TypeArm.OFF_HAND, player, "minecraft:apple");
        set(DLibAcessor::setPositionHandModel, player, TypeArm.HAND, 1);
        set(DLibAcessor::setPositionHandModel, player, TypeArm.OFF_HAND, 2);
        set(DLibAcessor::setPositionItemInHand, player, TypeArm.HAND, 3);
        set(DLibAcessor::setPositionItemInHand, player, TypeArm.OFF_HAND, 4);
        set(DLibAcessor::setPositionItemInHandThirdPerson, player, TypeArm.HAND, 5);
        set(DLibAcessor::setPositionItemInHandThirdPerson, player, TypeArm.OFF_HAND, 6);

        // A fresh ServerPlayer with the same uuid reads the tag saved from the first player, so
        // everything set above must survive the save and load.
        ServerPlayer reloaded = new ServerPlayer(host.server.overworld, player.m_20148_());
        reloaded.m_20258_(host.server.savePlayer(player));
        DPlayerDataProvider saved = data(player);
        DPlayerDataProvider loaded = data(reloaded);
        assertInstanceOf(Spirit.class, loaded.getEntity());
        assertEquals(DlibExample.SPIRIT, loaded.getEntityType().getEntityType());
        assertEquals("right_arm", loaded.getRightHandModelPartName());
        assertEquals("left_arm", loaded.getLeftHandModelPartName());
        assertEquals(2, loaded.getTypeArm());
        assertEquals(Items.DIAMOND_SWORD, loaded.getRightHandItem().m_41720_());
        assertEquals(Items.APPLE, loaded.getLeftHandItem().m_41720_());
        // Poses are compared with the saved player's values rather than with the results of set.
        assertEquals(saved.getRightModelPose3D(), loaded.getRightModelPose3D());
        assertEquals(saved.getLeftModelPose3D(), loaded.getLeftModelPose3D());
        assertEquals(saved.getRightItemPose3D(), loaded.getRightItemPose3D());
        assertEquals(saved.getLeftItemPose3D(), loaded.getLeftItemPose3D());
        assertEquals(saved.getRightHandThirdPersonItemPose(), loaded.getRightHandThirdPersonItemPose());
        assertEquals(saved.getLeftHandThirdPersonItemPose(), loaded.getLeftHandThirdPersonItemPose());
    }

    @Test
    void readingAnEmptyOrUnknownId() {
        // The identity is nested under CurrentIdentity in the player tag, and the same tag objects
        // are edited between loads.
        CompoundTag save = new CompoundTag();
        CompoundTag identity = new CompoundTag();
        save.m_128365_("CurrentIdentity", identity);
        identity.m_128359_("id", "minecraft:empty");
        // An identity tag with id minecraft:empty is expected to load as no identity.
        player.m_20258_(save);
        assertNull(DLibAcessor.getCurrentEntity(player));

        DLibAcessor.transform(player, "minecraft", "pig");
        // After becoming a pig, loading an empty id gives no identity, and the part name head in
        // the same tag is not applied.
        identity.m_128359_("id", "");
        identity.m_128359_("rightHandModelPartName", "head");
        player.m_20258_(save);
        assertNull(DLibAcessor.getCurrentEntity(player));
        assertEquals("right_arm", data(player).getRightHandModelPartName());

        // With id removedmod:ghost the pig is expected back, and head is taken from the tag.
        identity.m_128359_("id", "removedmod:ghost");
        player.m_20258_(save);
        assertInstanceOf(Pig.class, DLibAcessor.getCurrentEntity(player));
        assertEquals("head", data(player).getRightHandModelPartName());
    }

    @Test
    void respawnKeepsTheIdentityOnlyAfterDeathWhenConfigured() {
        // respawn with true keeps the spirit on the server, in the stored type and on the client,
        // while keepTransformOnDeath is at its default of true.
        ServerPlayer respawned = host.server.respawn(player, true);
        assertInstanceOf(Spirit.class, DLibAcessor.getCurrentEntity(respawned));
        assertEquals(DlibExample.SPIRIT, DLibAPI.getEntityType(respawned).getEntityType());
        assertInstanceOf(Spirit.class, DLibAcessor.getCurrentEntity(host.onClient(respawned)));
        // respawn with false drops the identity, even though the config is still true.
        ServerPlayer notAfterDeath = host.server.respawn(respawned, false);
        assertNull(DLibAcessor.getCurrentEntity(notAfterDeath));

        // The static config is changed for this test only; the finally block sets it back so later
        // tests start from true.
        DLibConfig.keepTransformOnDeath = false;
        try {
            DLibAcessor.transform(notAfterDeath, "minecraft", "pig");
            ServerPlayer again = host.server.respawn(notAfterDeath, true);
            // With the config false, respawn with true drops the pig on both sides.
            assertNull(DLibAcessor.getCurrentEntity(again));
            assertNull(DLibAcessor.getCurrentEntity(host.onClient(again)));
        } finally {
            DLibConfig.keepTransformOnDeath = true;
        }
    }

    @Test
    void aPlayerWhoLogsInAsAPigIsUntransformed() {
        DLibAcessor.transform(player, "minecraft", "pig");
        // The saved tag of a pig player is placed as a new player under a fresh random uuid, and
        // no identity is expected afterwards.
        ServerPlayer back = host.server.placeNewPlayer(UUID.randomUUID(), host.server.savePlayer(player));
        assertNull(DLibAcessor.getCurrentEntity(back));
    }
}
