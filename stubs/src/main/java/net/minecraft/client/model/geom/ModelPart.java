package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.joml.Quaternionf;

/**
 * Stand-in for Minecraft's ModelPart: offset, rotation, scale, visibility and named children, with
 * no cubes. Drawing one records its name and matrix, then draws its children.
 */
public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public float f_233553_ = 1.0F;
    public float f_233554_ = 1.0F;
    public float f_233555_ = 1.0F;
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> children;
    private String name = "root";

    public ModelPart(Map<String, ModelPart> children) {
        this.children = new TreeMap<>(children);
        children.forEach((childName, child) -> child.name = childName);
    }

    /**
     * A part whose children are new parts of those names, with no children of their own (the game
     * bakes parts from a layer definition instead).
     */
    public static ModelPart withChildren(String... names) {
        return new ModelPart(Arrays.stream(names).collect(Collectors.toMap(Function.identity(), n -> new ModelPart(Map.of()))));
    }

    /**
     * Back to the pose the part was made with, which for every stand-in part is at the origin with
     * no turn and a scale of 1.
     */
    public void m_233569_() {
        f_104200_ = f_104201_ = f_104202_ = f_104203_ = f_104204_ = f_104205_ = 0.0F;
        f_233553_ = f_233554_ = f_233555_ = 1.0F;
    }

    public boolean m_233562_(String name) {
        return children.containsKey(name);
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1.0F || f_233554_ != 1.0F || f_233555_ != 1.0F) {
            poseStack.m_85841_(f_233553_, f_233554_, f_233555_);
        }
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        if (!f_104207_) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        buffer.draw(name, null, poseStack.m_85850_().m_252922_());
        children.values().forEach(child -> child.m_104301_(poseStack, buffer, packedLight, packedOverlay));
        poseStack.m_85849_();
    }
}
