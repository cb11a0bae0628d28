package net.minecraft.resources;

import java.util.Objects;

/**
 * Stand-in for Minecraft's ResourceLocation: a namespace ("minecraft" when none is given) and a path.
 */
public class ResourceLocation {
    private final String namespace;
    private final String path;

    /**
     * No character check is made here; the game throws ResourceLocationException for an invalid
     * namespace or path.
     */
    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        this.namespace = colon > 0 ? id.substring(0, colon) : "minecraft";
        this.path = colon >= 0 ? id.substring(colon + 1) : id;
    }

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public String m_135827_() {
        return namespace;
    }

    public String m_135815_() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && location.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }
}
