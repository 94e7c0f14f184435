// Stand-in for Minecraft's net.minecraft.world.entity.Mob, not the real class.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<?> type, Level level, BlockPos pos) {
        super(type, level, pos);
    }
}
