// Stand-in for Minecraft's net.minecraft.world.entity.EntityType, not the real class: an id, the type's default
// attribute base values (Minecraft keeps those per type too) and its tags.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attributes;

public record EntityType<T>(Identifier id, Map<Attributes, Double> defaults, Set<TagKey<EntityType<?>>> tags) {
    public Stream<TagKey<EntityType<?>>> getTags() {
        return tags.stream();
    }
}
