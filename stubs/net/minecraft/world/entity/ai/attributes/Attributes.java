// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes, not the real class: the three
// attributes that the mod changes.
package net.minecraft.world.entity.ai.attributes;

public enum Attributes {
    MAX_HEALTH,
    ATTACK_DAMAGE,
    MOVEMENT_SPEED
}
