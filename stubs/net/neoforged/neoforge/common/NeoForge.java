// Stand-in for NeoForge's net.neoforged.neoforge.common.NeoForge, not the real class: the game's event bus, a
// real bus from net.neoforged:bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
