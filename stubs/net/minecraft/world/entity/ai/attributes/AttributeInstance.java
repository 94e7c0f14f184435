// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance, not the real class: a base
// value and one modifier per id, with the value computed as Minecraft does for these two operations.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final double base;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double base) {
        this.base = base;
    }

    public double getBaseValue() {
        return base;
    }

    public void addOrReplacePermanentModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    /** base x (1 + sum of ADD_MULTIPLIED_BASE amounts), then x (1 + amount) for each ADD_MULTIPLIED_TOTAL. */
    public double getValue() {
        double multiplier = 1;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) multiplier += m.amount();
        }
        double value = base * multiplier;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) value *= 1 + m.amount();
        }
        return value;
    }
}
