/*
 * Declares the mod's config for how far mob health, damage and speed may be raised or lowered, a
 * mob blacklist, and per-biome modifiers, then mirrors the loaded values into public static
 * fields. onLoad runs on each config event, clearing and refilling those fields;
 * containsEntityType and tagkeyValue only read them. Until the first load the numbers are 0 and
 * the collections are empty, so reads before then see no blacklist and no biome modifiers.
 */
package com.welvefen.mobstrength;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "mobstrength")
public class MSConfig {
    /**
     * Every define below must run before SPEC is built. Static fields initialise in textual order,
     * so a value declared after SPEC would not be part of the spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Increase bounds have no practical upper limit. Decrease bounds stop at 100, so a decrease
     * can never pass 100%.
     */
    private static final ModConfigSpec.IntValue MAX_HEALTH = BUILDER
            .comment("Maximum health of mobs from base health (%).")
            .defineInRange("health_increase", 35, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.IntValue MIN_HEALTH = BUILDER
            .comment("Minimum health of mobs from base health (-%).")
            .defineInRange("health_decrease", 25, 0, 100);

    private static final ModConfigSpec.IntValue MAX_DAMAGE = BUILDER
            .comment("Maximum damage of mobs from base damage (%).")
            .defineInRange("damage_increase", 30, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.IntValue MIN_DAMAGE = BUILDER
            .comment("Minimum damage of mobs from base damage (-%).")
            .defineInRange("damage_decrease", 15, 0, 100);

    private static final ModConfigSpec.IntValue MAX_SPEED = BUILDER
            .comment("Maximum speed of mobs from base speed (%).")
            .defineInRange("speed_increase", 15, 0, Integer.MAX_VALUE);
    private static final ModConfigSpec.IntValue MIN_SPEED = BUILDER
            .comment("Minimum speed of mobs from base speed (-%).")
            .defineInRange("speed_decrease", 10, 0, 100);

    /**
     * Entries without "#" must equal a registry id exactly. Entries with "#" name an entity tag.
     * "minecraft:" is only the starting text for a newly added entry.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> BLACKLISTED_ENTITY_STRINGS = BUILDER
        .comment("Mobs blacklisted from having random and biome stat changes (e.g. \"minecraft:zombie\" or \"#minecraft:raiders\" with quotation).")
        .defineListAllowEmpty(
                "entities",
                new ArrayList<>(),
                () -> "minecraft:",
                MSConfig::validateString
        );
    /**
     * Each entry is "key=number", where the key is a biome id or "#tag". tagkeyValue reads only
     * the "#" keys.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> BIOME_HEALTH_MODIFIER = BUILDER
            .comment("Biome based total health modifier for mob spawns (e.g. \"minecraft:plains=2\" calculated as health x (1 + 2)).")
            .comment("Modifier Range: > -1")
            .defineListAllowEmpty(
                    "biome_health_modifier",
                    new ArrayList<>(),
                    () -> "minecraft:",
                    MSConfig::validateString
            );

    private static final ModConfigSpec.ConfigValue<List<? extends String>> BIOME_DAMAGE_MODIFIER = BUILDER
            .comment("Biome based total damage modifier for mob spawns (e.g. \"#minecraft:is_ocean=0.5\" calculated as damage x (1 + 0.5)).")
            .comment("Modifier Range: > -1")
            .defineListAllowEmpty(
                    "biome_damage_modifier",
                    new ArrayList<>(),
                    () -> "minecraft:",
                    MSConfig::validateString
            );

    private static final ModConfigSpec.ConfigValue<List<? extends String>> BIOME_SPEED_MODIFIER = BUILDER
            .comment("Biome based total speed modifier for mob spawns (e.g. \"minecraft:desert=-0.5\" calculated as speed x (1 - 0.5)).")
            .comment("Modifier Range: > -1")
            .defineListAllowEmpty(
                    "biome_speed_modifier",
                    new ArrayList<>(),
                    () -> "minecraft:",
                    MSConfig::validateString
            );

    /**
     * Built last so it holds all the values defined above.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    public static int maxHealth;
    public static int minHealth;
    public static int maxDamage;
    public static int minDamage;
    public static int maxSpeed;
    public static int minSpeed;
    /**
     * These collections are cleared and refilled in place rather than replaced, so any reference
     * to them sees the reloaded contents.
     */
    public static Set<String> blacklistedEntities = new HashSet<>();
    public static Map<String, Double> biomeHealthModifier = new HashMap<>();
    public static Map<String, Double> biomeDamageModifier = new HashMap<>();
    public static Map<String, Double> biomeSpeedModifier = new HashMap<>();

    /**
     * Accepts any String. Badly formed biome entries pass here and are dropped later in onLoad.
     */
    private static boolean validateString(final Object obj) {
        return obj instanceof String;
    }

    /**
     * Returns true if the mob's registry id is listed exactly, or if any "#" entry names one of
     * its tags. For example, "#minecraft:raiders" becomes "minecraft:raiders" and is compared with
     * each tag's location. The exact-id lookup runs first, so the tag scan happens only when it
     * misses.
     */
    public static boolean containsEntityType(EntityType<?> entityType) {
        if (blacklistedEntities.contains(BuiltInRegistries.ENTITY_TYPE.getKey(entityType).toString())) return true;

        // Collected so the tags can be checked against every "#" entry
        List<TagKey<EntityType<?>>> tags = entityType.getTags().toList();

        for (String s : blacklistedEntities) {
            if (s.startsWith("#")) {
                String substring = s.substring(1);
                if (tags.stream().anyMatch((tag) -> tag.location().toString().equals(substring))) return true;
            }
        }

        return false;
    }

    public enum Modifier {
        HEALTH,
        DAMAGE,
        SPEED
    }

    /**
     * Returns the value of a "#" key whose tag the biome carries, and ignores plain biome ids.
     * Keys are walked in HashMap order, so when a biome matches several tag entries, which value
     * wins is not fixed.
     */
    public static double tagkeyValue(Holder<Biome> biome, Modifier modifier) {
        // Collected so the tags can be checked against every "#" entry
        List<TagKey<Biome>> tags = biome.tags().toList();

        switch (modifier) {
            case HEALTH:
                for (String s : biomeHealthModifier.keySet()) {
                    if (s.startsWith("#")) {
                        String substring = s.substring(1);
                        if (tags.stream().anyMatch((tag) -> tag.location().toString().equals(substring)))
                            return biomeHealthModifier.get(s);
                    }
                }
                break;
            case DAMAGE:
                for (String s : biomeDamageModifier.keySet()) {
                    if (s.startsWith("#")) {
                        String substring = s.substring(1);
                        if (tags.stream().anyMatch((tag) -> tag.location().toString().equals(substring)))
                            return biomeDamageModifier.get(s);
                    }
                }
                break;
            case SPEED:
                for (String s : biomeSpeedModifier.keySet()) {
                    if (s.startsWith("#")) {
                        String substring = s.substring(1);
                        if (tags.stream().anyMatch((tag) -> tag.location().toString().equals(substring)))
                            return biomeSpeedModifier.get(s);
                    }
                }
                break;
            default:
                break;
        }
        // A result of 0 means no tag matched. In the form stat x (1 + modifier), that leaves the
        // stat unchanged.
        return 0;
    }

    /**
     * Runs for every config event of this mod, on loading and on reloading. Each collection is
     * cleared before refilling, so entries deleted from the file disappear.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        maxHealth = MAX_HEALTH.get();
        minHealth = MIN_HEALTH.get();
        maxDamage = MAX_DAMAGE.get();
        minDamage = MIN_DAMAGE.get();
        maxSpeed = MAX_SPEED.get();
        minSpeed = MIN_SPEED.get();
        blacklistedEntities.clear();
        blacklistedEntities.addAll(BLACKLISTED_ENTITY_STRINGS.get());
        biomeHealthModifier.clear();
        biomeDamageModifier.clear();
        biomeSpeedModifier.clear();
        BIOME_HEALTH_MODIFIER.get().stream().forEach(biomeString -> {
            // For example, "minecraft:plains=2" splits into ["minecraft:plains", "2"] and stores
            // 2.0. "a=b=c" gives three parts and is skipped. "minecraft:plains=" loses its
            // trailing empty part, leaving one part, and is also skipped.
            String[] split = biomeString.split("=");
            if (split.length == 2) {
                try {
                    // A value that is not a number throws NumberFormatException, which is caught,
                    // so the entry is silently dropped.
                    Double mod = Double.parseDouble(split[1]);
                    // Clamps to -1.0, so "=-3" is stored as -1.0, giving a factor of 1 + (-1) = 0.
                    // A key repeated later in the list overwrites the earlier one.
                    biomeHealthModifier.put(split[0], Math.max(mod, -1.0));
                } catch (java.lang.NumberFormatException ignored) {
                }
            }
        });
        // Same parsing, clamping and skipping rules as for health.
        BIOME_DAMAGE_MODIFIER.get().stream().forEach(biomeString -> {
            String[] split = biomeString.split("=");
            if (split.length == 2) {
                try {
                    Double mod = Double.parseDouble(split[1]);
                    biomeDamageModifier.put(split[0], Math.max(mod, -1.0));
                } catch (java.lang.NumberFormatException ignored) {
                }
            }
        });
        // Same parsing, clamping and skipping rules as for health.
        BIOME_SPEED_MODIFIER.get().stream().forEach(biomeString -> {
            String[] split = biomeString.split("=");
            if (split.length == 2) {
                try {
                    Double mod = Double.parseDouble(split[1]);
                    biomeSpeedModifier.put(split[0], Math.max(mod, -1.0));
                } catch (java.lang.NumberFormatException ignored) {
                }
            }
        });
    }
}
