package net.evvavo.nightfall_invade.entity.scarlet_hunter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.dialogue.bosses.ScarletHunterDialogue;
import net.evvavo.nightfall_invade.entity.boss.BossDamageLimiter;
import net.evvavo.nightfall_invade.entity.boss.DamageLimitedBoss;
import net.evvavo.shels_quest_book.api.DialogueApi;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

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
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22266_(EpicFightAttributes.MAX_STAMINA.get());
    }

    @Override
    protected void m_8099_() {
        // Players are picked as targets only in battle, which the talk's fight choice starts.
        this.f_21346_.m_25352_(0, new NearestAttackableTargetGoal<Player>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                return ScarletHunter.this.isBattle() && super.m_8036_();
            }
        });
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @NotNull
    @Override
    protected InteractionResult m_6071_(@NotNull Player player, @NotNull InteractionHand hand) {
        if (player instanceof ServerPlayer serverPlayer && m_6084_() && !isBattle() && m_5448_() == null) {
            DialogueApi.open(serverPlayer, ScarletHunterDialogue.TALK, this);
        }
        return super.m_6071_(player, hand);
    }

    /**
     * The config multipliers apply when the hunter joins the world; health keeps its share of the
     * maximum.
     */
    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        if (this.m_9236_().f_46443_) return;
        applyConfigMultiplier(Attributes.f_22276_, BossConfig.SCARLET_HUNTER.HEALTH_MULTIPLIER.get());
        applyConfigMultiplier(Attributes.f_22281_, BossConfig.SCARLET_HUNTER.DAMAGE_MULTIPLIER.get());
        applyConfigMultiplier(EpicFightAttributes.MAX_STAMINA.get(), BossConfig.SCARLET_HUNTER.STAMINA_MULTIPLIER.get());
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

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("battle", this.isBattle());
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        this.setBattle(tag.m_128471_("battle"));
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
