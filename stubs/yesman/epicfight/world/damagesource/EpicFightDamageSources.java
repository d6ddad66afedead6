// Stand-in for Epic Fight's EpicFightDamageSources: factories for Epic Fight damage sources.
package yesman.epicfight.world.damagesource;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class EpicFightDamageSources {
    public static EpicFightDamageSource mobAttack(LivingEntity attacker) {
        return new EpicFightDamageSource(attacker.m_269291_().m_269333_(attacker));
    }

    public static EpicFightDamageSource fromVanillaDamageSource(DamageSource source) {
        return new EpicFightDamageSource(source);
    }
}
