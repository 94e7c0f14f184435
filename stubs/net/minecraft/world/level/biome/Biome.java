// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome, not the real class: the mod only names the type.
package net.minecraft.world.level.biome;

public final class Biome {
}
