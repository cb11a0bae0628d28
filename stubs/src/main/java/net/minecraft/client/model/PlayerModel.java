package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Stand-in for Minecraft's PlayerModel: the humanoid model, without the outer skin layers.
 */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public PlayerModel(ModelPart root) {
        super(root);
    }
}
