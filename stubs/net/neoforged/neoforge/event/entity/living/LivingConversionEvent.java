// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingConversionEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public class LivingConversionEvent extends Event {
    /** Posted after an entity has converted into the outcome, a new entity. */
    public static class Post extends LivingConversionEvent {
        private final LivingEntity outcome;

        public Post(LivingEntity entity, LivingEntity outcome) {
            this.outcome = outcome;
        }

        public LivingEntity getOutcome() {
            return outcome;
        }
    }
}
