/*
 * A global concurrent map from entity UUID to part name to PartTransform. Lookups create missing
 * entries on demand, so callers always get a stored, mutable transform. The whole map can be
 * written to NBT, keyed by UUID string and then by part name, and rebuilt from that NBT.
 */
package com.github.daltebex.dlib.core.client.model;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class TransformRegistry {

    public static final Map<UUID, Map<String, PartTransform>> TRANSFORMS = new ConcurrentHashMap<>();

    /**
     * The two nested computeIfAbsent calls store a default transform on first access. A caller's
     * later edits to the returned object are therefore kept in the map.
     */
    public static PartTransform getTransform(LivingEntity e, String partName) {
        return TRANSFORMS
                .computeIfAbsent(e.m_20148_(), u -> new ConcurrentHashMap<>())
                .computeIfAbsent(partName, s -> new PartTransform());
    }

    public static CompoundTag serializeNBT() {
        CompoundTag root = new CompoundTag();
        // An entity whose part map is empty still gets an empty compound under its UUID.
        TRANSFORMS.forEach((uuid, partMap) -> {
            CompoundTag partsTag = new CompoundTag();
            partMap.forEach((partName, transform) -> {
                partsTag.m_128365_(partName, transform.save());
            });
            root.m_128365_(uuid.toString(), partsTag);
        });
        return root;
    }

    public static void deserializeNBT(CompoundTag root) {
        // Clearing first makes this a full replace and not a merge, so entities absent from root
        // are dropped.
        TRANSFORMS.clear();
        for (String uuidStr : root.m_128431_()) {
            CompoundTag partsTag = root.m_128469_(uuidStr);
            Map<String, PartTransform> partMap = new ConcurrentHashMap<>();

            for (String partName : partsTag.m_128431_()) {
                PartTransform t = new PartTransform();
                t.read(partsTag.m_128469_(partName));
                partMap.put(partName, t);
            }

            // A key that is not a valid UUID string throws here, which leaves the map holding only
            // the entities read so far.
            TRANSFORMS.put(UUID.fromString(uuidStr), partMap);
        }
    }
}
