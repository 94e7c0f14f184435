// Stand-in for Minecraft's net.minecraft.core.BlockPos, not the real class: a position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
