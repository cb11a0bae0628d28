/*
 * Checks that DEntitySyncPacket's decoder and encoder use the same byte layout. A buffer is filled
 * by hand, decoded, and the packet is encoded again, and the two byte arrays must match.
 */
package com.github.daltebex.dlib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.github.daltebex.dlib.network.packets.DEntitySyncPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class DEntitySyncPacketTest {
    @Test
    void readingAndEncodingAgree() {
        ByteBuf written = Unpooled.buffer();
        FriendlyByteBuf buf = new FriendlyByteBuf(written);
        CompoundTag entityTag = new CompoundTag();
        entityTag.m_128350_("Health", 7.5F);
        buf.m_130077_(UUID.randomUUID());
        buf.m_130070_("minecraft:zombie");
        buf.m_130079_(entityTag);
        buf.m_130070_("right_arm");
        buf.m_130070_("left_arm");
        buf.writeInt(1);
        buf.m_130079_(new ItemStack(Items.STICK).m_41739_(new CompoundTag()));
        buf.m_130079_(new ItemStack(Items.APPLE, 3).m_41739_(new CompoundTag()));
        // The doubles are distinct, 0.0 to 26.5 in steps of 0.5, so reading any of them out of
        // place or skipping one changes the encoded bytes.
        for (int i = 0; i < 54; i++) buf.writeDouble(i * 0.5);
        byte[] expected = ByteBufUtil.getBytes(written);

        DEntitySyncPacket packet = new DEntitySyncPacket(buf);
        // The decoder must consume every byte that was written.
        assertFalse(written.isReadable());
        ByteBuf encoded = Unpooled.buffer();
        packet.encode(new FriendlyByteBuf(encoded));
        assertArrayEquals(expected, ByteBufUtil.getBytes(encoded));
    }
}
