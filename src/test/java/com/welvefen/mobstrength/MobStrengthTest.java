/*
 * Checks what MSConfig reads from a fixed TOML file and which attribute values mobs end up with
 * after spawn, breeding and conversion events, using the stub loader and game. The @BeforeAll
 * method writes CONFIG into a temporary folder once and loads the mod through the example's
 * loadMod. Each test then builds mobs in the shared LEVEL, posts an event on NeoForge.EVENT_BUS
 * and compares attribute values with ranges derived from the type's base values and the configured
 * percentages. Because the config state is static and shared, a test that rewrites the file must
 * restore it before it returns.
 */
package com.welvefen.mobstrength;

import static example.MobStrengthExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingConversionEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** MSConfig's fields and NeoForge.EVENT_BUS are static, so the mod is constructed and its config loaded once. */
class MobStrengthTest {
    /**
     * Seeded with 1 but shared by every test, so each spawn draws the next value from the
     * sequence; for that reason rolled health and damage are checked against ranges rather than
     * exact values.
     */
    static final Level LEVEL = world(1);

    /**
     * damage_decrease 101 is expected to be out of range and read as 15, the plains health entries
     * all lack a usable number, and desert=-3 is expected to come back as -1.
     */
    static final String CONFIG = """
                health_increase = 50
                health_decrease = 25
                damage_increase = 30
                damage_decrease = 101
                speed_increase = 0
                speed_decrease = 0
                entities = ["minecraft:skeleton", "#minecraft:raiders"]
                biome_health_modifier = ["minecraft:plains", "minecraft:plains=x", "minecraft:plains=1=2"]
                biome_damage_modifier = ["#minecraft:is_ocean=0.5"]
                biome_speed_modifier = ["minecraft:ocean=1", "#minecraft:is_ocean=3", "minecraft:desert=-3"]
                """;
    /**
     * Set once in loadMod and reused by configFileReachesMSConfig to rewrite the file and reload
     * it.
     */
    static Path configFolder;
    static ModContainer container;

    @BeforeAll
    static void loadMod(@TempDir Path folder) throws Exception {
        configFolder = folder;
        Files.writeString(configFolder.resolve("mobstrength-local.toml"), CONFIG);
        container = example.MobStrengthExample.loadMod(configFolder);
    }

    /**
     * The mob's position picks its biome through LEVEL, so the same type gives different results
     * at PLAINS, OCEAN and DESERT.
     */
    static Mob spawn(EntityType<Mob> type, BlockPos pos) {
        Mob mob = new Mob(type, LEVEL, pos);
        NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, LEVEL));
        return mob;
    }

    /**
     * The mob's type must define the attribute; otherwise getAttribute returns null.
     */
    static double value(LivingEntity mob, Attributes attribute) {
        return mob.getAttribute(attribute).getValue();
    }

    /**
     * The 1e-9 slack absorbs floating-point error in bounds such as 3 * 0.85, which is not exactly
     * 2.55 as a double.
     */
    static void assertWithin(double min, double max, double actual) {
        assertTrue(actual >= min - 1e-9 && actual <= max + 1e-9, actual + " not in " + min + ".." + max);
    }

    @Test
    void configFileReachesMSConfig() throws Exception {
        // damage_decrease = 101 is expected to read as 15: the stub IntValue falls back to its
        // default for any out-of-range int.
        assertArrayEquals(new int[] {50, 25, 30, 15, 0, 0}, new int[] {MSConfig.maxHealth, MSConfig.minHealth,
                MSConfig.maxDamage, MSConfig.minDamage, MSConfig.maxSpeed, MSConfig.minSpeed});
        assertEquals(Set.of("minecraft:skeleton", "#minecraft:raiders"), MSConfig.blacklistedEntities);
        // Every plains entry is malformed (no value, a non-number, or two values), so the map is
        // expected to be empty.
        assertEquals(Map.of(), MSConfig.biomeHealthModifier);
        assertEquals(Map.of("#minecraft:is_ocean", 0.5), MSConfig.biomeDamageModifier);
        // minecraft:desert=-3 is expected to be limited to -1.0.
        assertEquals(Map.of("minecraft:ocean", 1.0, "#minecraft:is_ocean", 3.0, "minecraft:desert", -1.0),
                MSConfig.biomeSpeedModifier);

        // a reload drops the entries taken out of the file
        Path file = configFolder.resolve("mobstrength-local.toml");
        // Removing these entries leaves the damage list as [] and the blacklist with only the
        // raiders tag.
        Files.writeString(file, CONFIG.replace("\"minecraft:skeleton\", ", "").replace("\"minecraft:ocean=1\", ", "")
                .replace("\"#minecraft:is_ocean=0.5\"", ""));
        try {
            // This second loadConfigs call posts ModConfigEvent.Reloading rather than Loading.
            container.loadConfigs(configFolder);
            assertEquals(Set.of("#minecraft:raiders"), MSConfig.blacklistedEntities);
            assertEquals(Map.of(), MSConfig.biomeDamageModifier);
            assertEquals(Map.of("#minecraft:is_ocean", 3.0, "minecraft:desert", -1.0), MSConfig.biomeSpeedModifier);
        } finally {
            // Restores the original file and values, because the other tests read the same static
            // MSConfig fields and JUnit does not fix the order of tests.
            Files.writeString(file, CONFIG);
            container.loadConfigs(configFolder);
        }
    }

    @Test
    void spawnRollsWithinThePercentagesAndAddsTheBiome() {
        for (int i = 0; i < 40; i++) {
            Mob zombie = spawn(ZOMBIE, PLAINS);
            // 20 * (1 - 0.25) = 15 up to 20 * (1 + 0.5) = 30.
            assertWithin(15, 30, zombie.getMaxHealth());
            // The stub constructor sets health to the unmodified max of 20, so this equality holds
            // only if spawning also refills health to the new maximum.
            assertEquals(zombie.getMaxHealth(), zombie.getHealth());
            // 3 * (1 - 0.15) = 2.55 up to 3 * (1 + 0.30) = 3.9.
            assertWithin(3 * 0.85, 3 * 1.3, value(zombie, Attributes.ATTACK_DAMAGE));
            // Both speed percentages are 0 and plains has no speed entry, so speed stays at its
            // base value.
            assertEquals(0.23, value(zombie, Attributes.MOVEMENT_SPEED), 1e-9);
        }
        Mob inOcean = spawn(ZOMBIE, OCEAN);
        // the #tag entry applies where the id has none; the id entry wins over the #tag
        assertWithin(3 * 0.85 * 1.5, 3 * 1.3 * 1.5, value(inOcean, Attributes.ATTACK_DAMAGE));
        // The id entry minecraft:ocean=1 gives 0.23 * 2 = 0.46; the tag's 3 would have given 0.23
        // * 4.
        assertEquals(0.23 * 2, value(inOcean, Attributes.MOVEMENT_SPEED), 1e-9);
        // desert = -1 gives 0.23 * 0 = 0.
        assertEquals(0, value(spawn(ZOMBIE, DESERT), Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void mobWithoutAttackDamageStillGetsHealthAndSpeed() {
        // COW has no ATTACK_DAMAGE, yet health is expected in 10 * 0.75 = 7.5 up to 10 * 1.5 = 15,
        // and speed is expected to be 0.2 * 2 = 0.4.
        Mob cow = spawn(COW, OCEAN);
        assertWithin(7.5, 15, cow.getMaxHealth());
        assertEquals(cow.getMaxHealth(), cow.getHealth());
        assertEquals(0.4, value(cow, Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void bredChildTakesTheBiomeAtParentA() {
        Mob child = new Mob(COW, LEVEL, PLAINS);
        NeoForge.EVENT_BUS.post(new BabyEntitySpawnEvent(new Mob(COW, LEVEL, OCEAN), new Mob(COW, LEVEL, PLAINS), child));
        // The child stands in plains, which has no speed entry, so 0.4 can come only from the
        // ocean biome at parent A.
        assertEquals(0.4, value(child, Attributes.MOVEMENT_SPEED), 1e-9);
        assertWithin(7.5, 15, child.getMaxHealth());
        assertEquals(child.getMaxHealth(), child.getHealth());

        // A breeding event with a null child is expected to be handled without throwing.
        NeoForge.EVENT_BUS.post(new BabyEntitySpawnEvent(new Mob(COW, LEVEL, OCEAN), new Mob(COW, LEVEL, OCEAN), null));
    }

    @Test
    void conversionOutcomeGetsItsModifiers() {
        Mob drowned = new Mob(DROWNED, LEVEL, OCEAN);
        NeoForge.EVENT_BUS.post(new LivingConversionEvent.Post(new Mob(ZOMBIE, LEVEL, OCEAN), drowned));
        assertWithin(15, 30, drowned.getMaxHealth());
        assertEquals(drowned.getMaxHealth(), drowned.getHealth());
        // Ocean's id entry doubles the drowned's base speed: 0.23 * 2 = 0.46.
        assertEquals(0.46, value(drowned, Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void blacklistedTypesKeepTheirBaseValues() {
        // Built here with the id minecraft:skeleton and no tags, so only the id entry in the
        // blacklist can match it.
        EntityType<Mob> skeleton = new EntityType<>(Identifier.fromNamespaceAndPath("minecraft", "skeleton"),
                Map.of(Attributes.MAX_HEALTH, 20.0, Attributes.MOVEMENT_SPEED, 0.25), Set.of());
        Mob listedById = spawn(skeleton, OCEAN);
        // PILLAGER carries minecraft:raiders, so it is expected to be blocked by the
        // #minecraft:raiders entry; exact base values of 24 and 5 show that no roll was applied.
        Mob listedByTag = spawn(PILLAGER, OCEAN);
        assertEquals(0.25, value(listedById, Attributes.MOVEMENT_SPEED));
        assertEquals(0.35, value(listedByTag, Attributes.MOVEMENT_SPEED));
        assertEquals(24, listedByTag.getMaxHealth());
        assertEquals(5, value(listedByTag, Attributes.ATTACK_DAMAGE));
    }
}
