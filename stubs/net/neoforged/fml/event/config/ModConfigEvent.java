// Stand-in for NeoForge's net.neoforged.fml.event.config.ModConfigEvent, not the real class. A plain class, as in
// NeoForge: bus 8 refuses listeners of an abstract event class.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;

public class ModConfigEvent extends Event {
    /** Posted on the mod's bus once a config file has been read. */
    public static class Loading extends ModConfigEvent {
    }

    /** Posted on the mod's bus when a config file is read again after it changed. */
    public static class Reloading extends ModConfigEvent {
    }
}
