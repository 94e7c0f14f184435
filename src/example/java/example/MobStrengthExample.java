// The loader's and the game's part, which NeoForge and Minecraft do for the real mod: it constructs the mod,
// registers MSConfig on the mod's bus, loads the config, then spawns, breeds and converts mobs in a small world and
// prints what the mod made of them. Not part of the mod's jar.
package example;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import com.welvefen.mobstrength.MSConfig;
import com.welvefen.mobstrength.MobStrength;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingConversionEvent;

/**
 * A runnable demo of the mod in the stub world; its constants and its loadMod and world methods
 * also serve as fixtures, which the test imports statically.
 */
public class MobStrengthExample {
    // Vanilla-like biomes: plains below x = 100, ocean (tagged #minecraft:is_ocean) below x = 200, desert beyond.
    public static final BlockPos PLAINS = new BlockPos(0, 64, 0);
    /**
     * Only the ocean holder carries the is_ocean tag, so #minecraft:is_ocean config entries can
     * match only positions with 100 <= x < 200.
     */
    public static final BlockPos OCEAN = new BlockPos(150, 63, 0);
    public static final BlockPos DESERT = new BlockPos(250, 64, 0);
    private static final Holder<Biome> PLAINS_BIOME = biome("plains");
    private static final Holder<Biome> OCEAN_BIOME = biome("ocean", tag("is_ocean"));
    private static final Holder<Biome> DESERT_BIOME = biome("desert");

    // Entity types with their vanilla base values.
    public static final EntityType<Mob> ZOMBIE = type("zombie", 20, 3, 0.23);
    public static final EntityType<Mob> DROWNED = type("drowned", 20, 3, 0.23);
    /**
     * The raiders tag lets a #minecraft:raiders blacklist entry match this type without naming its
     * id.
     */
    public static final EntityType<Mob> PILLAGER = type("pillager", 24, 5, 0.35, tag("raiders"));
    /**
     * COW defines no ATTACK_DAMAGE, so getAttribute returns null for it and show prints none.
     */
    public static final EntityType<Mob> COW = new EntityType<>(id("cow"),
            Map.of(Attributes.MAX_HEALTH, 10.0, Attributes.MOVEMENT_SPEED, 0.2), Set.of());

    /** Does the loader's part: constructs the mod, registers MSConfig and loads configFolder/mobstrength-local.toml. */
    public static ModContainer loadMod(Path configFolder) throws Exception {
        // loadConfigs reads only the specs that were registered on the container and posts its
        // config events on modBus, so the mod must be constructed first and MSConfig registered
        // before loading; a later registration would miss the Loading event.
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(MobStrength.MODID, modBus);
        new MobStrength(modBus, container);
        modBus.register(MSConfig.class);
        container.loadConfigs(configFolder);
        return container;
    }

    /**
     * The biome is chosen by x alone, for example x = 150 gives ocean. The same seed gives the
     * same sequence of rolls on each run.
     */
    public static Level world(long seed) {
        return new Level(RandomSource.create(seed),
                pos -> pos.x() < 100 ? PLAINS_BIOME : pos.x() < 200 ? OCEAN_BIOME : DESERT_BIOME);
    }

    public static void main(String[] args) throws Exception {
        // If the file is missing, ModConfigSpec.load writes it with the defaults before reading
        // it.
        Path configFolder = Path.of(args.length > 0 ? args[0] : "run/config");
        loadMod(configFolder);
        System.out.println("Config: " + configFolder.resolve("mobstrength-local.toml").toAbsolutePath());
        Level level = world(1);

        // Nine spawns in total (three types at three positions), each finalised by posting on the
        // game's bus, as a spawn would be in the game.
        for (EntityType<Mob> type : new EntityType[] {ZOMBIE, PILLAGER, COW}) {
            for (BlockPos pos : new BlockPos[] {PLAINS, OCEAN, DESERT}) {
                Mob mob = new Mob(type, level, pos);
                NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level));
                show("spawned", mob, pos);
            }
        }

        Mob parentA = new Mob(COW, level, DESERT);
        Mob child = new Mob(COW, level, PLAINS);
        // Parent A stands in the desert, while the child and parent B stand in plains.
        NeoForge.EVENT_BUS.post(new BabyEntitySpawnEvent(parentA, new Mob(COW, level, PLAINS), child));
        // The biome is looked up at parent A rather than at the child, so the printed biome is the
        // desert.
        show("bred (biome at parent A)", child, parentA.blockPosition());

        Mob zombie = new Mob(ZOMBIE, level, OCEAN);
        Mob drowned = new Mob(DROWNED, level, OCEAN);
        // Only the outcome is read back, so the drowned is the mob printed.
        NeoForge.EVENT_BUS.post(new LivingConversionEvent.Post(zombie, drowned));
        show("converted from minecraft:zombie", drowned, OCEAN);
    }

    /**
     * biomeAt may differ from the mob's own position, as it does for the bred child.
     */
    private static void show(String what, LivingEntity mob, BlockPos biomeAt) {
        System.out.printf("%-18s %-16s %s: max health %s, health %.2f, attack damage %s, speed %s%n",
                mob.getType().id(), mob.level().getBiome(biomeAt).key().identifier(), what,
                change(mob.getAttribute(Attributes.MAX_HEALTH)), mob.getHealth(),
                change(mob.getAttribute(Attributes.ATTACK_DAMAGE)), change(mob.getAttribute(Attributes.MOVEMENT_SPEED)));
    }

    private static String change(AttributeInstance attribute) {
        // For example, a base of 0.23 with one ADD_MULTIPLIED_TOTAL modifier of 1 prints 0.230 ->
        // 0.460.
        return attribute == null ? "none" : String.format("%.3f -> %.3f", attribute.getBaseValue(), attribute.getValue());
    }

    private static Identifier id(String path) {
        // The minecraft namespace makes these ids print as minecraft:path, the form used by the
        // config's entries.
        return Identifier.fromNamespaceAndPath("minecraft", path);
    }

    private static <T> TagKey<T> tag(String path) {
        return new TagKey<>(id(path));
    }

    @SafeVarargs
    private static Holder<Biome> biome(String path, TagKey<Biome>... tags) {
        // Set.of throws if the same tag is passed twice.
        return new Holder<>(new ResourceKey<>(id(path)), new Biome(), Set.of(tags));
    }

    @SafeVarargs
    private static EntityType<Mob> type(String path, double health, double damage, double speed,
            TagKey<EntityType<?>>... tags) {
        return new EntityType<>(id(path), Map.of(Attributes.MAX_HEALTH, health, Attributes.ATTACK_DAMAGE, damage,
                Attributes.MOVEMENT_SPEED, speed), Set.of(tags));
    }
}
