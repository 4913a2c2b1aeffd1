// Stand-in for Forge 47's Mod: only what the Fire Alarm mod uses.
package net.minecraftforge.fml.common;

import net.minecraftforge.api.distmarker.Dist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        /**
         * Unlike Forge, value, modid and bus have no defaults here.
         */
        Dist[] value();

        String modid();

        Bus bus();

        enum Bus {
            FORGE,
            MOD
        }
    }
}
