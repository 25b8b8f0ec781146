/*
 * Exposes a private int field of class_7530 through a Mixin-generated getter, used by casting an
 * instance to this interface.
 */
package dev.cyrivex.mixin;

import net.minecraft.class_7530;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_7530.class)
public interface EditBoxAccessor {
    @Accessor("field_39517")
    int getCyriVexSelectionEnd();
}
