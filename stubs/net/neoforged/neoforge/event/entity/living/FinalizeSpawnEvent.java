// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent, not the real class:
// posted when a spawned mob is finalised.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class FinalizeSpawnEvent extends Event {
    private final Mob entity;
    private final Level level;

    public FinalizeSpawnEvent(Mob entity, Level level) {
        this.entity = entity;
        this.level = level;
    }

    public Mob getEntity() {
        return entity;
    }

    public Level getLevel() {
        return level;
    }
}
