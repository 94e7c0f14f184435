// Stand-in for NeoForge's net.neoforged.fml.config.ModConfig, not the real class: the config type the mod uses.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        LOCAL
    }
}
