/*
 * Mutable per-part transform holding a position offset, a rotation offset and a scale, each stored
 * as a Vec3. save flattens them into nine double keys in a CompoundTag, and read rebuilds all
 * three vectors from those same keys. Instances are stored per entity and part by
 * TransformRegistry.
 */
package com.github.daltebex.dlib.core.client.model;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

public class PartTransform {
    /**
     * Both offsets start at the zero vector, so a new part is not moved or rotated.
     */
    public Vec3 posOffset = Vec3.f_82478_; 
    public Vec3 rotOffset = Vec3.f_82478_; 
    /**
     * Scale starts at 1 on every axis, which leaves an untouched part at its normal size.
     */
    public Vec3 scale = new Vec3(1.0, 1.0, 1.0);

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();

        tag.m_128347_("posX", posOffset.f_82479_);
        tag.m_128347_("posY", posOffset.f_82480_);
        tag.m_128347_("posZ", posOffset.f_82481_);

        tag.m_128347_("rotX", rotOffset.f_82479_);
        tag.m_128347_("rotY", rotOffset.f_82480_);
        tag.m_128347_("rotZ", rotOffset.f_82481_);

        tag.m_128347_("scaleX", scale.f_82479_);
        tag.m_128347_("scaleY", scale.f_82480_);
        tag.m_128347_("scaleZ", scale.f_82481_);

        return tag;
    }

    /**
     * A key missing from the tag reads as 0.0, so an empty tag produces zero offsets and a zero
     * scale, not a unit scale.
     */
    public void read(CompoundTag tag) {
        posOffset = new Vec3(
                tag.m_128459_("posX"),
                tag.m_128459_("posY"),
                tag.m_128459_("posZ")
        );

        rotOffset = new Vec3(
                tag.m_128459_("rotX"),
                tag.m_128459_("rotY"),
                tag.m_128459_("rotZ")
        );

        scale = new Vec3(
                tag.m_128459_("scaleX"),
                tag.m_128459_("scaleY"),
                tag.m_128459_("scaleZ")
        );
    }
}
