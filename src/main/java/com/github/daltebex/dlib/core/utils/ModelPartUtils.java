package com.github.daltebex.dlib.core.utils;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class ModelPartUtils {

    /**
     * Retrieves the position of the given ModelPart.
     *
     * @param part the ModelPart whose position is to be retrieved.
     * @return a Vec3 representing the position of the ModelPart.
     */
    public static Vec3 getModelPartPosition(ModelPart part) {
        // Returns the part's stored offsets. Parent transforms are not applied.
        return new Vec3(part.f_104200_, part.f_104201_, part.f_104202_);
    }

    /**
     * Retrieves the rotation of the given ModelPart.
     *
     * @param part the ModelPart whose rotation is to be retrieved.
     * @return a Vec3 representing the rotation of the ModelPart in XYZ.
     */
    public static Vec3 getModelPartRotation(ModelPart part) {
        // The values come back as stored, so they are in radians when set by
        // MixinLivingEntityRenderer, not the degrees given to TransformRegistry.
        return new Vec3(part.f_104203_, part.f_104204_, part.f_104205_);
    }

    /**
     * Retrieves the scale of the given ModelPart.
     *
     * @param part the ModelPart whose scale is to be retrieved.
     * @return a Vec3 representing the scale of the ModelPart.
     */
    public static Vec3 getModelPartScale(ModelPart part) {
        return new Vec3(part.f_233553_, part.f_233554_, part.f_233555_);
    }

    /**
     * Retrieves the world position of the given ModelPart based on the provided entity and partial tick.
     *
     * @param part The ModelPart whose world position should be calculated.
     * @param entity The LivingEntity from which the ModelPart hierarchy originates.
     * @param partialTicks A float representing the interpolation between two ticks (usually based on rendering).
     * @return A Vec3 representing the world position of the ModelPart.
     */
    public static Vec3 getWorldPosition(ModelPart part, LivingEntity entity, float partialTicks) {
        // The local offset is in pixels of model space, which the renderer flips on X and Y, lifts
        // by 1.501 blocks and turns with the body. Parent parts and the renderer's own scale are
        // not applied.
        Vec3 local = getModelPartPosition(part);
        Vec3 offset = new Vec3(-local.f_82479_ / 16.0, 1.501 - local.f_82480_ / 16.0, local.f_82481_ / 16.0)
                .m_82524_((float) Math.toRadians(180.0F - Mth.m_14179_(partialTicks, entity.f_20884_, entity.f_20883_)));
        // The previous-tick coordinate and the current one are both passed along with
        // partialTicks, so the base point follows the entity between ticks.
        double xWorld = Mth.m_14139_(partialTicks, entity.f_19854_, entity.m_20185_()) + offset.f_82479_;
        double yWorld = Mth.m_14139_(partialTicks, entity.f_19855_, entity.m_20186_()) + offset.f_82480_;
        double zWorld = Mth.m_14139_(partialTicks, entity.f_19856_, entity.m_20189_()) + offset.f_82481_;
        return new Vec3(xWorld, yWorld, zWorld);
    }
}
