package com.github.daltebex.dlib.core.utils;

import java.lang.reflect.Field;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Class used for easier access to EntityModel instances for different entities.
 */
public class EntityModelAccessor {
    /**
     * Private so the only instance is the one returned by getInstance.
     */
    private EntityModelAccessor() {}

    /**
     * The JVM creates this instance once, the first time getInstance loads the holder class.
     */
    private static final class InstanceHolder {
        private static final EntityModelAccessor instance = new EntityModelAccessor();
    }

    public static EntityModelAccessor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Retrieves the LivingEntityRenderer for a given entity.
     *
     * @param entity The entity whose renderer is to be retrieved
     * @param <T> The type of the LivingEntity
     * @param <M> The type of the EntityModel associated with the LivingEntity
     * @return The LivingEntityRenderer associated with the given entity
     */
    public <T extends LivingEntity, M extends EntityModel<T>> LivingEntityRenderer<T, M> getRenderer(T entity) {
        // This throws ClassCastException if the entity's renderer is not a LivingEntityRenderer.
        // The type arguments are not checked.
        return (LivingEntityRenderer<T, M>) Minecraft.m_91087_().m_91290_().m_114382_(entity);
    }

    /**
     * Retrieves the EntityModel associated with the given renderer.
     *
     * @param renderer The LivingEntityRenderer whose model is to be obtained.
     * @param <T> The type of the LivingEntity
     * @param <M> The type of the EntityModel
     * @return The model associated with the specified renderer.
     */
    public <T extends LivingEntity, M extends EntityModel<T>> M getModel(LivingEntityRenderer<T, M> renderer) {
        return renderer.m_7200_();
    }

    /**
     * Retrieves a modelPart based on the provided part name.
     * <p>
     * This method looks up the root part of the entity's model. If the name is "root", the root part itself is returned;
     * otherwise the first part in the root's hierarchy that has a child with the given name provides that child.
     * If no root part or no matching part is found, it returns Optional.empty().
     * </p>
     *
     * @param pName The name of the modelPart to be retrieved. (Notation in Blockbench like modelPartName)
     * @param entity The LivingEntity instance from which the modelPart data should be retrieved.
     * @return An Optional containing the ModelPart if found; otherwise, Optional.empty().
     */
    public Optional<ModelPart> getModelPartByName(String pName, LivingEntity entity) {
        // The renderer, model and root are looked up again on every call, including once per
        // registered part per frame from the render mixin.
        EntityModel<LivingEntity> model = getModel(getRenderer(entity));

        ModelPart root = getRootModelPart(model);
        // A null root means no ModelPart field was found on the model.
        if (root == null) return Optional.empty();

        // When several parts have a child with this name, the first one in m_171331_ order wins.
        return pName.equals("root")
            ? Optional.of(root)
            : root.m_171331_()
            .filter(modelPart -> modelPart.m_233562_(pName))
            .findFirst()
            .map(modelPart -> modelPart.m_171324_(pName));
    }

    /**
     * Returns the first ModelPart-typed field with a non-null value, searching the model's own
     * class before its superclasses. Within one class, getDeclaredFields returns fields in no
     * guaranteed order.
     */
    public ModelPart getRootModelPart(EntityModel<?> model) {
        // Step through all classes in the hierarchy starting with the class of the model instance.
        for (Class<?> clazz = model.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            // Get all declaredFields of the current class.
            for (Field f : clazz.getDeclaredFields()) {
                // Check if the field is assignable to ModelPart
                if (ModelPart.class.isAssignableFrom(f.getType())) {
                    try {
                        // Allows private model fields to be read.
                        f.setAccessible(true);
                        Object value = f.get(model);
                        // If type is ModelPart & value contains "root" part => Return root part
                        if (value instanceof ModelPart modelPart && modelPart.m_233562_("root")) {
                            // When the field's part has a child named "root", that child is used
                            // as the root instead of the field's own part.
                            return modelPart.m_171324_("root");
                        } else if (value instanceof ModelPart rootPart) {
                            // Null field values fall through to the next field.
                            return rootPart;
                        }
                    } catch (IllegalAccessException ignored) {}
                }
            }
        }
        // Reached only when no class in the hierarchy holds a non-null ModelPart field.
        return null;
    }
}
