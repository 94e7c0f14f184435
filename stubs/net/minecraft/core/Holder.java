// Stand-in for Minecraft's net.minecraft.core.Holder, not the real interface: a registry entry with its key and tags.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record Holder<T>(ResourceKey<T> key, T value, Set<TagKey<T>> tagSet) {
    public boolean isBound() {
        return value != null;
    }

    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.ofNullable(key);
    }

    public Stream<TagKey<T>> tags() {
        return tagSet.stream();
    }
}
