// Stand-in for Epic Fight's ExtraDamageInstance: bonus damage computed from attacker, item and target, with its tooltip line.
package yesman.epicfight.world.damagesource;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Binds an ExtraDamage's damage and tooltip functions to fixed params. get and setTooltips pass
 * their arguments plus those params to the matching function, and create builds new instances.
 */
public class ExtraDamageInstance {
    private final ExtraDamage calculator;
    private final float[] params;

    public ExtraDamageInstance(ExtraDamage calculator, float... params) {
        this.calculator = calculator;
        this.params = params;
    }

    public float get(LivingEntity attacker, ItemStack itemstack, LivingEntity target, float baseDamage) {
        return this.calculator.extraDamage.get(attacker, itemstack, target, baseDamage, this.params);
    }

    public void setTooltips(ItemStack itemstack, MutableComponent tooltip, double baseDamage) {
        this.calculator.tooltip.set(itemstack, tooltip, baseDamage, this.params);
    }

    @FunctionalInterface
    public interface ExtraDamageFunction {
        float get(LivingEntity attacker, ItemStack itemstack, LivingEntity target, float baseDamage, float[] params);
    }

    @FunctionalInterface
    public interface ExtraDamageTooltipFunction {
        void set(ItemStack itemstack, MutableComponent tooltip, double baseDamage, float[] params);
    }

    public static class ExtraDamage {
        private final ExtraDamageFunction extraDamage;
        private final ExtraDamageTooltipFunction tooltip;

        public ExtraDamage(ExtraDamageFunction extraDamage, ExtraDamageTooltipFunction tooltip) {
            this.extraDamage = extraDamage;
            this.tooltip = tooltip;
        }

        public ExtraDamageInstance create(float... params) {
            return new ExtraDamageInstance(this, params);
        }
    }
}
