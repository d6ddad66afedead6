// Stand-in for Epic Fight's ServerPlayerPatch: a server player's patch with stamina (0 to the MAX_STAMINA attribute) and the
// target its client aims at (CPSetPlayerTarget).
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class ServerPlayerPatch extends PlayerPatch<ServerPlayer> {
    /** Used when the player has no MAX_STAMINA attribute. */
    private static final float DEFAULT_MAX_STAMINA = 15.0F;

    private float stamina = -1.0F;
    private LivingEntity attackTarget;

    public float getMaxStamina() {
        return (float) this.attributeOr(EpicFightAttributes.MAX_STAMINA.get(), DEFAULT_MAX_STAMINA);
    }

    /** Starts full. */
    public float getStamina() {
        if (this.stamina < 0.0F) {
            this.stamina = this.getMaxStamina();
        }
        return this.stamina;
    }

    /** Clamped to [0, max]. */
    public void setStamina(float stamina) {
        this.stamina = Math.max(0.0F, Math.min(this.getMaxStamina(), stamina));
    }

    public void setAttackTarget(LivingEntity entity) {
        this.attackTarget = entity;
    }

    @Override
    public LivingEntity getTarget() {
        return this.attackTarget;
    }
}
