// Stand-in for Mixin's @At: "HEAD" (start of the method) or "TAIL" (before it returns).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface At {
    String value();
}
