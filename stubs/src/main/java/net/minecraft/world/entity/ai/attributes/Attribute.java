package net.minecraft.world.entity.ai.attributes;

/**
 * Stand-in for Minecraft's Attribute: a name and a default value.
 */
public class Attribute {
    private final String descriptionId;
    final double defaultValue;

    public Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
