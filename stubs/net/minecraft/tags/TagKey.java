// Stand-in for Minecraft's net.minecraft.tags.TagKey, not the real class: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {
}
