/*
 * Mixin getter for the class_7530 field of class_7529, whose int field EditBoxAccessor then
 * exposes.
 */
package dev.cyrivex.mixin;

import net.minecraft.class_7529;
import net.minecraft.class_7530;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_7529.class)
public interface EditBoxWidgetAccessor {
    @Accessor("field_39509")
    class_7530 getCyriVexEditBox();
}
