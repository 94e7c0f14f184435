// Stand-in for NeoForge's net.neoforged.fml.ModContainer, not the real class: holds the mod's configs, and on the
// loader's side reads each from <config folder>/<modid>-<type>.toml and posts ModConfigEvent.Loading, or
// ModConfigEvent.Reloading when the configs are read again.
package net.neoforged.fml;

import java.io.IOException;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus modBus;
    private final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);
    private boolean loaded;

    public ModContainer(String modId, IEventBus modBus) {
        this.modId = modId;
        this.modBus = modBus;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.put(type, spec);
    }

    /** The loader's part; a later call stands for NeoForge reading a changed file again. */
    public void loadConfigs(Path configFolder) throws IOException {
        for (Map.Entry<ModConfig.Type, ModConfigSpec> config : configs.entrySet()) {
            String name = modId + "-" + config.getKey().name().toLowerCase(Locale.ROOT) + ".toml";
            config.getValue().load(configFolder.resolve(name));
            modBus.post(loaded ? new ModConfigEvent.Reloading() : new ModConfigEvent.Loading());
        }
        loaded = true;
    }
}
