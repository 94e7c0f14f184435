// Stand-in for Minecraft's net.minecraft.world.level.Level, not the real class: a world's random source and the
// biome at each position.
package net.minecraft.world.level;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

public class Level {
    private final RandomSource random;
    private final Function<BlockPos, Holder<Biome>> biomes;

    public Level(RandomSource random, Function<BlockPos, Holder<Biome>> biomes) {
        this.random = random;
        this.biomes = biomes;
    }

    public RandomSource getRandom() {
        return random;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biomes.apply(pos);
    }
}
