package net.evvavo.nightfall_invade.entity.scarlet_hunter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.entity.boss.BossDamageLimiter;
import net.evvavo.nightfall_invade.entity.boss.DamageLimitedBoss;

public class ScarletHunter extends DamageLimitedBoss {
    private static final int DECAY_TICKS = 160;

    private final List<BloodSlashWarning> bloodSlashWarnings = new ArrayList<>();
    private boolean battle = false;

    public ScarletHunter(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 400D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    @Override
    protected BossDamageLimiter.Settings getDamageLimitSettings() {
        return new BossDamageLimiter.Settings(
                BossConfig.SCARLET_HUNTER.DAMAGE_CAP.get().floatValue(),
                BossConfig.SCARLET_HUNTER.DAMAGE_MAX_THRESHOLD.get().floatValue(),
                BossConfig.SCARLET_HUNTER.MAX_REDUCTION.get().floatValue(),
                DECAY_TICKS
        );
    }

    public List<BloodSlashWarning> getBloodSlashWarnings() {
        return bloodSlashWarnings;
    }

    public boolean isBattle() {
        return battle;
    }

    public void setBattle(boolean battle) {
        this.battle = battle;
    }
}
