// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent, not the real class:
// posted when two parents breed; the child may be null.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.Event;

public class BabyEntitySpawnEvent extends Event {
    private final Mob parentA;
    private final Mob child;

    public BabyEntitySpawnEvent(Mob parentA, Mob parentB, Mob child) {
        this.parentA = parentA;
        this.child = child;
    }

    public Mob getParentA() {
        return parentA;
    }

    public Mob getChild() {
        return child;
    }
}
