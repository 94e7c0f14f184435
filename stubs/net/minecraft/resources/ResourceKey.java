// Stand-in for Minecraft's net.minecraft.resources.ResourceKey, not the real class: only what the mod calls.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {
}
