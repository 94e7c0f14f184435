/*
 * Registers a NeoForge mod that randomizes the max health, attack damage and movement speed of
 * mobs at three points: a natural spawn, a baby being born, and one entity converting into
 * another. Each handler runs the same steps on the resulting entity: skip it if its type is listed
 * in MSConfig, roll a random percent increase or decrease per attribute, then add a biome
 * multiplier taken from an exact biome name or from MSConfig.tagkeyValue. All modifiers use the
 * fixed Identifier constants below, so adding one again to the same attribute replaces the earlier
 * one instead of stacking. Bounds and biome tables are read from MSConfig's static fields at the
 * moment each event fires.
 */
package com.welvefen.mobstrength;

import com.welvefen.mobstrength.MSConfig.Modifier;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingConversionEvent;

@Mod(MobStrength.MODID)
public class MobStrength {

	public static final String MODID = "mobstrength";
	
	// Modifier use the same ID for the whole program
    private static final Identifier HEALTH_INCREASE = Identifier.fromNamespaceAndPath(MODID, "health_increase");
    /**
     * Increase and decrease have separate IDs, so a later roll only replaces a modifier of the
     * same direction; an older modifier of the other direction stays in place.
     */
    private static final Identifier HEALTH_DECREASE = Identifier.fromNamespaceAndPath(MODID, "health_decrease");
    private static final Identifier DAMAGE_INCREASE = Identifier.fromNamespaceAndPath(MODID, "damage_increase");
    private static final Identifier DAMAGE_DECREASE = Identifier.fromNamespaceAndPath(MODID, "damage_decrease");
    private static final Identifier SPEED_INCREASE = Identifier.fromNamespaceAndPath(MODID, "speed_increase");
    private static final Identifier SPEED_DECREASE = Identifier.fromNamespaceAndPath(MODID, "speed_decrease");
    
    /**
     * One biome ID per attribute, because an exact-name match and a tag match write to the same
     * modifier and so never both apply.
     */
    private static final Identifier BIOME_HEALTH_CHANGE = Identifier.fromNamespaceAndPath(MODID, "biome_health_change");
    private static final Identifier BIOME_DAMAGE_CHANGE = Identifier.fromNamespaceAndPath(MODID, "biome_damage_change");
    private static final Identifier BIOME_SPEED_CHANGE = Identifier.fromNamespaceAndPath(MODID, "biome_speed_change");
    
    // NeoForge passes the mod specific event bus and the mod container into the @Mod class constructor
    public MobStrength(IEventBus modEventBus, ModContainer modContainer) {
        // This is needed to register the event handlers
        NeoForge.EVENT_BUS.register(this);

        // Register config
        modContainer.registerConfig(ModConfig.Type.LOCAL, MSConfig.SPEC);
        
    }

    /**
     * Runs once per natural or spawner spawn, before the mob enters the world, so the adjusted
     * stats are in place from its first tick.
     */
    @SubscribeEvent
    public void onMobSpawn(FinalizeSpawnEvent e) {
    	Mob mob = e.getEntity();
    	
    	// Entity types for which containsEntityType returns true keep their vanilla stats; every
    	// block below is skipped for them.
    	if (!MSConfig.containsEntityType(mob.getType())) {
    		// Any of these can be null when the mob type does not have the attribute (for example
    		// a mob with no attack damage), which is why each block checks before use.
    		AttributeInstance health = mob.getAttribute(Attributes.MAX_HEALTH);
        	AttributeInstance damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        	AttributeInstance speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        	// The level's RandomSource is used so rolls come from the game's own random stream
        	// rather than a new generator.
        	RandomSource random = e.getLevel().getRandom();
        	Holder<Biome> biome = e.getLevel().getBiome(mob.blockPosition());
        	// An unbound holder has no key to read, so biomeName is null and every biome step
        	// below is skipped.
        	String biomeName = biome.isBound() ? biome.unwrapKey().get().identifier().toString() : null;
        	
        	if (health != null) {
        		// A coin flip picks increase or decrease, so a mob never gets both random
        		// modifiers from one roll.
        		if (random.nextBoolean()) {
        			// A config bound of 0 turns that direction off; no modifier is added and any
        			// existing one is left untouched.
        			if (MSConfig.maxHealth != 0) {
            			// nextInt(max + 1) gives 0..max inclusive, and dividing by 100.0 turns the
            			// whole percent into a fraction: with maxHealth 50 and a draw of 30 the
            			// amount is 0.30, and ADD_MULTIPLIED_BASE adds 30% of a base of 20, giving
            			// 26.
            			health.addOrReplacePermanentModifier(new AttributeModifier(HEALTH_INCREASE,
            					random.nextInt(MSConfig.maxHealth + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		} else {
        			if (MSConfig.minHealth != 0) {
            			// The minus applies to the int before the double division, so a minHealth
            			// of 25 and a draw of 10 yields -0.10, taking 10% of the base away.
            			health.addOrReplacePermanentModifier(new AttributeModifier(HEALTH_DECREASE,
            					-random.nextInt(MSConfig.minHealth + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		}
        		
        		// An exact biome-name entry takes precedence; the tag lookup is only consulted
        		// when the name is absent from the map.
        		if (biomeName != null) {
        			if (MSConfig.biomeHealthModifier.containsKey(biomeName)) {
        				// ADD_MULTIPLIED_TOTAL scales the value after base additions and base
        				// multipliers: continuing the example, 26 with a biome value of 0.5
        				// becomes 26 × 1.5 = 39.
        				health.addOrReplacePermanentModifier(new AttributeModifier(BIOME_HEALTH_CHANGE,
        						MSConfig.biomeHealthModifier.get(biomeName), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        			} else {
        				double val = MSConfig.tagkeyValue(biome, Modifier.HEALTH);
        				// A tag value of 0 means no tag matched or the tag is neutral, so nothing
        				// is added and an older biome modifier would remain.
        				if (val != 0) {
        					health.addOrReplacePermanentModifier(new AttributeModifier(BIOME_HEALTH_CHANGE,
                					val, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        				}
        			}
        		}
        		
        		// Run after all health modifiers so current health is filled to the new maximum;
        		// without it a mob whose max rose would start wounded at its old health.
        		mob.setHealth(mob.getMaxHealth());
        	}
        	
        	// Same roll-then-biome sequence as health, but there is no current-value refill
        	// because damage has no separate current amount.
        	if (damage != null) {
        		if (random.nextBoolean()) {
        			if (MSConfig.maxDamage != 0) {
            			damage.addOrReplacePermanentModifier(new AttributeModifier(DAMAGE_INCREASE,
            					random.nextInt(MSConfig.maxDamage + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		} else {
        			if (MSConfig.minDamage != 0) {
            			damage.addOrReplacePermanentModifier(new AttributeModifier(DAMAGE_DECREASE,
            					-random.nextInt(MSConfig.minDamage + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		}
        		
        		if (biomeName != null) {
        			if (MSConfig.biomeDamageModifier.containsKey(biomeName)) {
        				damage.addOrReplacePermanentModifier(new AttributeModifier(BIOME_DAMAGE_CHANGE,
        						MSConfig.biomeDamageModifier.get(biomeName), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        			} else {
        				double val = MSConfig.tagkeyValue(biome, Modifier.DAMAGE);
        				if (val != 0) {
        					damage.addOrReplacePermanentModifier(new AttributeModifier(BIOME_DAMAGE_CHANGE,
                					val, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        				}
        			}
        		}
        	}
        	
        	// Movement speed follows the identical pattern; because base multipliers are
        	// fractions, a roll of 20 changes speed by 20% of its base value.
        	if (speed != null) {
        		if (random.nextBoolean()) {
        			if (MSConfig.maxSpeed != 0) {
            			speed.addOrReplacePermanentModifier(new AttributeModifier(SPEED_INCREASE,
            					random.nextInt(MSConfig.maxSpeed + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		} else {
        			if (MSConfig.minSpeed != 0) {
            			speed.addOrReplacePermanentModifier(new AttributeModifier(SPEED_DECREASE,
            					-random.nextInt(MSConfig.minSpeed + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		}
        		
        		if (biomeName != null) {
        			if (MSConfig.biomeSpeedModifier.containsKey(biomeName)) {
        				speed.addOrReplacePermanentModifier(new AttributeModifier(BIOME_SPEED_CHANGE,
        						MSConfig.biomeSpeedModifier.get(biomeName), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        			} else {
        				double val = MSConfig.tagkeyValue(biome, Modifier.SPEED);
        				if (val != 0) {
        					speed.addOrReplacePermanentModifier(new AttributeModifier(BIOME_SPEED_CHANGE,
                					val, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        				}
        			}
        		}
        	}
    	}
    }
    
    /**
     * Handles animals bred by players or AI; the child gets its own independent rolls rather than
     * inheriting its parents' modifiers.
     */
    @SubscribeEvent
    public void onBabySpawn(BabyEntitySpawnEvent e) {
    	// The event can carry no child, so the null check in the condition below guards everything
    	// that follows.
    	Mob mob = e.getChild();
    	
    	
    	if (mob != null && !MSConfig.containsEntityType(mob.getType())) {
    		AttributeInstance health = mob.getAttribute(Attributes.MAX_HEALTH);
        	AttributeInstance damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        	AttributeInstance speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        	// The child's level supplies the random source, as this event has no level accessor
        	// like the spawn event.
        	RandomSource random = mob.level().getRandom();
        	// The biome is read at parent A's position, not the child's, so the child's biome
        	// bonus matches where the breeding happened.
        	Holder<Biome> biome = mob.level().getBiome(e.getParentA().blockPosition());
        	String biomeName = biome.isBound() ? biome.unwrapKey().get().identifier().toString() : null;
        	
        	if (health != null) {
        		if (random.nextBoolean()) {
        			if (MSConfig.maxHealth != 0) {
            			health.addOrReplacePermanentModifier(new AttributeModifier(HEALTH_INCREASE,
            					random.nextInt(MSConfig.maxHealth + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		} else {
        			if (MSConfig.minHealth != 0) {
            			health.addOrReplacePermanentModifier(new AttributeModifier(HEALTH_DECREASE,
            					-random.nextInt(MSConfig.minHealth + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		}
        		
        		if (biomeName != null) {
        			if (MSConfig.biomeHealthModifier.containsKey(biomeName)) {
        				health.addOrReplacePermanentModifier(new AttributeModifier(BIOME_HEALTH_CHANGE,
        						MSConfig.biomeHealthModifier.get(biomeName), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        			} else {
        				double val = MSConfig.tagkeyValue(biome, Modifier.HEALTH);
        				if (val != 0) {
        					health.addOrReplacePermanentModifier(new AttributeModifier(BIOME_HEALTH_CHANGE,
                					val, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        				}
        			}
        		}
        		
        		// Refills the child to its new maximum, as in the spawn handler, once every health
        		// modifier is applied.
        		mob.setHealth(mob.getMaxHealth());
        	}
        	
        	// Damage for bred mobs uses the same bounds and biome tables as natural spawns.
        	if (damage != null) {
        		if (random.nextBoolean()) {
        			if (MSConfig.maxDamage != 0) {
            			damage.addOrReplacePermanentModifier(new AttributeModifier(DAMAGE_INCREASE,
            					random.nextInt(MSConfig.maxDamage + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		} else {
        			if (MSConfig.minDamage != 0) {
            			damage.addOrReplacePermanentModifier(new AttributeModifier(DAMAGE_DECREASE,
            					-random.nextInt(MSConfig.minDamage + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		}
        		
        		if (biomeName != null) {
        			if (MSConfig.biomeDamageModifier.containsKey(biomeName)) {
        				damage.addOrReplacePermanentModifier(new AttributeModifier(BIOME_DAMAGE_CHANGE,
        						MSConfig.biomeDamageModifier.get(biomeName), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        			} else {
        				double val = MSConfig.tagkeyValue(biome, Modifier.DAMAGE);
        				if (val != 0) {
        					damage.addOrReplacePermanentModifier(new AttributeModifier(BIOME_DAMAGE_CHANGE,
                					val, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        				}
        			}
        		}
        	}
        	
        	// Speed for bred mobs, again rolled independently of the health and damage rolls
        	// above.
        	if (speed != null) {
        		if (random.nextBoolean()) {
        			if (MSConfig.maxSpeed != 0) {
            			speed.addOrReplacePermanentModifier(new AttributeModifier(SPEED_INCREASE,
            					random.nextInt(MSConfig.maxSpeed + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		} else {
        			if (MSConfig.minSpeed != 0) {
            			speed.addOrReplacePermanentModifier(new AttributeModifier(SPEED_DECREASE,
            					-random.nextInt(MSConfig.minSpeed + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		}
        		
        		if (biomeName != null) {
        			if (MSConfig.biomeSpeedModifier.containsKey(biomeName)) {
        				speed.addOrReplacePermanentModifier(new AttributeModifier(BIOME_SPEED_CHANGE,
        						MSConfig.biomeSpeedModifier.get(biomeName), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        			} else {
        				double val = MSConfig.tagkeyValue(biome, Modifier.SPEED);
        				if (val != 0) {
        					speed.addOrReplacePermanentModifier(new AttributeModifier(BIOME_SPEED_CHANGE,
                					val, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        				}
        			}
        		}
        	}
    	}
    }
    
    /**
     * Fires after a conversion such as a villager becoming a zombie villager, and rolls fresh
     * stats for the resulting entity.
     */
    @SubscribeEvent
    public void onMobConvert(LivingConversionEvent.Post e) {
    	// The outcome is a LivingEntity rather than a Mob, which is enough because only
    	// attributes, level and position are needed.
    	LivingEntity mob = e.getOutcome();
    	
    	// The excluded-type check uses the outcome's type, so converting into a listed type leaves
    	// the new entity unmodified.
    	if (!MSConfig.containsEntityType(mob.getType())) {
    		AttributeInstance health = mob.getAttribute(Attributes.MAX_HEALTH);
        	AttributeInstance damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        	AttributeInstance speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        	RandomSource random = mob.level().getRandom();
        	// Biome is read at the outcome's own position, which for a conversion is where the
        	// conversion took place.
        	Holder<Biome> biome = mob.level().getBiome(mob.blockPosition());
        	String biomeName = biome.isBound() ? biome.unwrapKey().get().identifier().toString() : null;
        	
        	if (health != null) {
        		if (random.nextBoolean()) {
        			if (MSConfig.maxHealth != 0) {
            			// Because the Identifier is fixed, if the outcome already carries a
            			// HEALTH_INCREASE modifier this roll replaces it instead of adding a
            			// second one.
            			health.addOrReplacePermanentModifier(new AttributeModifier(HEALTH_INCREASE,
            					random.nextInt(MSConfig.maxHealth + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		} else {
        			if (MSConfig.minHealth != 0) {
            			health.addOrReplacePermanentModifier(new AttributeModifier(HEALTH_DECREASE,
            					-random.nextInt(MSConfig.minHealth + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		}
        		
        		if (biomeName != null) {
        			if (MSConfig.biomeHealthModifier.containsKey(biomeName)) {
        				health.addOrReplacePermanentModifier(new AttributeModifier(BIOME_HEALTH_CHANGE,
        						MSConfig.biomeHealthModifier.get(biomeName), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        			} else {
        				double val = MSConfig.tagkeyValue(biome, Modifier.HEALTH);
        				if (val != 0) {
        					health.addOrReplacePermanentModifier(new AttributeModifier(BIOME_HEALTH_CHANGE,
                					val, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        				}
        			}
        		}
        		
        		// Health is reset to the full new maximum, so a converted mob does not keep damage
        		// taken before the conversion.
        		mob.setHealth(mob.getMaxHealth());
        	}
        	
        	// Damage rolls for converted entities, same bounds and zero checks as the other
        	// handlers.
        	if (damage != null) {
        		if (random.nextBoolean()) {
        			if (MSConfig.maxDamage != 0) {
            			damage.addOrReplacePermanentModifier(new AttributeModifier(DAMAGE_INCREASE,
            					random.nextInt(MSConfig.maxDamage + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		} else {
        			if (MSConfig.minDamage != 0) {
            			damage.addOrReplacePermanentModifier(new AttributeModifier(DAMAGE_DECREASE,
            					-random.nextInt(MSConfig.minDamage + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		}
        		
        		if (biomeName != null) {
        			if (MSConfig.biomeDamageModifier.containsKey(biomeName)) {
        				damage.addOrReplacePermanentModifier(new AttributeModifier(BIOME_DAMAGE_CHANGE,
        						MSConfig.biomeDamageModifier.get(biomeName), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        			} else {
        				double val = MSConfig.tagkeyValue(biome, Modifier.DAMAGE);
        				if (val != 0) {
        					damage.addOrReplacePermanentModifier(new AttributeModifier(BIOME_DAMAGE_CHANGE,
                					val, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        				}
        			}
        		}
        	}
        	
        	// Speed rolls for converted entities; as in every block, the biome step still runs
        	// even when the random direction was disabled by a zero bound.
        	if (speed != null) {
        		if (random.nextBoolean()) {
        			if (MSConfig.maxSpeed != 0) {
            			speed.addOrReplacePermanentModifier(new AttributeModifier(SPEED_INCREASE,
            					random.nextInt(MSConfig.maxSpeed + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		} else {
        			if (MSConfig.minSpeed != 0) {
            			speed.addOrReplacePermanentModifier(new AttributeModifier(SPEED_DECREASE,
            					-random.nextInt(MSConfig.minSpeed + 1) / 100.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            		}
        		}
        		
        		if (biomeName != null) {
        			if (MSConfig.biomeSpeedModifier.containsKey(biomeName)) {
        				speed.addOrReplacePermanentModifier(new AttributeModifier(BIOME_SPEED_CHANGE,
        						MSConfig.biomeSpeedModifier.get(biomeName), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        			} else {
        				double val = MSConfig.tagkeyValue(biome, Modifier.SPEED);
        				if (val != 0) {
        					speed.addOrReplacePermanentModifier(new AttributeModifier(BIOME_SPEED_CHANGE,
                					val, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        				}
        			}
        		}
        	}
    	}
    }
}
