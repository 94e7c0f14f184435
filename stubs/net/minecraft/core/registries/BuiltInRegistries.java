// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries, not the real class: the entity type
// registry, where each type is found under the id it was made with.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    public static final EntityTypeRegistry ENTITY_TYPE = new EntityTypeRegistry();

    public static final class EntityTypeRegistry {
        public Identifier getKey(EntityType<?> type) {
            return type.id();
        }
    }
}
