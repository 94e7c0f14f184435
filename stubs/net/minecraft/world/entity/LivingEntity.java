// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity, not the real class: a type, a world, a
// position, attributes from the type's defaults, and current health that starts full.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class LivingEntity {
    private final EntityType<?> type;
    private final Level level;
    private final BlockPos pos;
    private final Map<Attributes, AttributeInstance> attributes = new EnumMap<>(Attributes.class);
    private float health;

    public LivingEntity(EntityType<?> type, Level level, BlockPos pos) {
        this.type = type;
        this.level = level;
        this.pos = pos;
        type.defaults().forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(base)));
        health = getMaxHealth();
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public BlockPos blockPosition() {
        return pos;
    }

    /** Null when the entity lacks that attribute. */
    public AttributeInstance getAttribute(Attributes attribute) {
        return attributes.get(attribute);
    }

    public float getMaxHealth() {
        return (float) attributes.get(Attributes.MAX_HEALTH).getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }
}
