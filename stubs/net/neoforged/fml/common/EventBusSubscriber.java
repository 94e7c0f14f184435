// Stand-in for NeoForge's net.neoforged.fml.common.EventBusSubscriber, not the real annotation: marks a class
// whose static listeners the loader registers on the mod's bus.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid();
}
