/*
 * Defines a boss mob that fights players in three synced phases and runs a ritual whose charging
 * state shields it from damage. Each server call of m_8119_ advances the ritual, out-of-combat
 * healing, the boss bar, the battle music and a countdown that moves phase 1 to phase 2. Phase 1
 * is entered from the damage pipeline: a hit that would take true health to half or below is
 * cancelled, health is pinned at half and the countdown starts. While the countdown runs, only
 * damage carrying the DamageTypeTags.f_268738_ tag gets through. Healing back to full resets
 * phase, ritual, spoken lines and stamina, so the fight can start over.
 */
package net.evvavo.nightfall_invade.entity.aureon;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.evvavo.combat_evolution.ai.StaminaStatus;
import net.evvavo.combat_evolution.ai.util.BehaviorUtils;
import net.evvavo.combat_evolution.ai.util.CEPatchUtils;
import net.evvavo.combat_evolution.bgm.network.CEMusicNetworkHandler;
import net.evvavo.combat_evolution.bgm.network.CEMusicPacket;
import net.evvavo.combat_evolution.bossbar.CEBossEvent;
import net.evvavo.ef_awaken.item.EFAItems;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.effect.NFIMobEffects;
import net.evvavo.nightfall_invade.entity.aureon.ritual.AureonRitual;
import net.evvavo.nightfall_invade.entity.boss.BossDamageLimiter;
import net.evvavo.nightfall_invade.entity.boss.DamageLimitedBoss;
import net.evvavo.nightfall_invade.item.NFIItems;
import net.evvavo.shels_quest_book.api.DialogueApi;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class Aureon extends DamageLimitedBoss {
    /**
     * Used twice: as the decay length in the damage limiter settings and as the number of
     * target-less calls before healing starts.
     */
    private static final int DECAY_TICKS = 160;
    private static final double BASE_ARMOR_NEGATION = 30D;
    /**
     * Display-type key passed to CEBossEvent together with the gold bold name.
     */
    public static final String BOSS_BAR_DISPLAY_TYPE = "[NightFallInvade:Aureon]";

    private final AureonRitual ritual = new AureonRitual(this);
    private final CEBossEvent bossEvent = new CEBossEvent(BOSS_BAR_DISPLAY_TYPE, Component.m_237119_().m_7220_(this.m_5446_()).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
    /**
     * Random per instance; both play and remove packets carry it, so removal stops only this
     * boss's track.
     */
    private final UUID bgmRequestUUID = UUID.randomUUID();
    private final CEMusicPacket musicPacket = new CEMusicPacket(false, bgmRequestUUID, ResourceLocation.fromNamespaceAndPath("nightfall_invade", "aureon.bgm.thunder_storm"), SoundSource.RECORDS, 0.75f, 3679, true, true, 40, 40);

    /**
     * Counts calls while the bar is visible, no target exists and no ritual runs; at 200
     * visibility is re-checked.
     */
    private int bossBarVisibleTick;
    private boolean playingBGM;
    /**
     * Counts target-less calls while music plays; at 20 the music stops, and it resets whenever a
     * target appears.
     */
    private int bgmStopDelay;
    /**
     * Counts target-less calls up to DECAY_TICKS; damage accepted through onHurtAccepted sets it
     * back to 0.
     */
    private int noTargetTime;

    private static final EntityDataAccessor<Integer> BOSS_PHASE =
            SynchedEntityData.m_135353_(Aureon.class, EntityDataSerializers.f_135028_);

    /**
     * Synced ritual state: 0 means no ritual, 1 means charging (shielded), any other nonzero value
     * means active but not charging.
     */
    private static final EntityDataAccessor<Integer> RITUAL_STATE =
            SynchedEntityData.m_135353_(Aureon.class, EntityDataSerializers.f_135028_);

    private int phaseChangeCounter = -1;//进入第二阶段的计时器，-1表示不在进入第二阶段中

    /**
     * Latched to true in m_6710_ once a server-side target is set; only setBattle and loading from
     * a tag set it back.
     */
    private boolean battle = false;

    public Aureon(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // The bar starts with m_8321_(false) so it stays hidden until updateBossBar finds a player
        // close enough.
        this.f_21364_ = 1500;
        this.m_21530_();
        this.bossEvent.m_8321_(false);
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(EFAItems.WILL_OF_KING.get()));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.m_21409_(slot, 0F);
        }
        // Execution hits are capped at 0.07 and finisher hits at 0.13, passed to the inherited
        // execution limiter.
        this.executionDamageLimiter.setExecutionDamageCap(0.07f);
        this.executionDamageLimiter.setFinisherDamageCap(0.13f);
    }

    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(BOSS_PHASE, 0);
        this.f_19804_.m_135372_(RITUAL_STATE, 0);
    }

    @Override
    protected BossDamageLimiter.Settings getDamageLimitSettings() {
        // A new Settings object is built from the current config values each time this is called.
        return new BossDamageLimiter.Settings(
                BossConfig.AUREON.DAMAGE_CAP.get().floatValue(),
                BossConfig.AUREON.DAMAGE_MAX_THRESHOLD.get().floatValue(),
                BossConfig.AUREON.MAX_REDUCTION.get().floatValue(),
                DECAY_TICKS
        );
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 450D)//最大生命值
                .m_22268_(Attributes.f_22279_, 0.25D)//移动速度
                .m_22268_(Attributes.f_22281_, 5.0D)//攻击力
                .m_22268_(Attributes.f_22277_, 64.0D)//追踪范围
                .m_22268_(Attributes.f_22284_, 20.0D)//盔甲值
                .m_22268_(Attributes.f_22285_, 10.0D)//盔甲韧性
                .m_22268_(Attributes.f_22278_, 1.0D)//击退抗性 0-1
                .m_22268_(ForgeMod.STEP_HEIGHT_ADDITION.get(), 1)//额外可跨越方块高度，原版为0.6
                .m_22268_(EpicFightAttributes.IMPACT.get(), 1.0)
                .m_22268_(EpicFightAttributes.ARMOR_NEGATION.get(), BASE_ARMOR_NEGATION)//护甲穿透
                .m_22268_(EpicFightAttributes.STUN_ARMOR.get(), 20D)
                .m_22268_(EpicFightAttributes.MAX_STRIKES.get(), 10D)
                .m_22268_(EpicFightAttributes.MAX_STAMINA.get(), 80D)
                .m_22268_(EpicFightAttributes.STAMINA_REGEN.get(), 1D);
    }

    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
        // Player targeting is gated on the battle flag both when the goal starts and while it
        // continues, so before the first fight the boss does not seek players; HurtByTargetGoal is
        // not gated, so being hit can set a target and flip battle on.
        this.f_21346_.m_25352_(0, new NearestAttackableTargetGoal<Player>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                return Aureon.this.isBattle() && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return Aureon.this.isBattle() && super.m_8045_();
            }
        });
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @NotNull
    @Override
    protected InteractionResult m_6071_(@NotNull Player player, @NotNull InteractionHand hand) {
        // Dialogue opens only on the server side and only when canTalk holds; the super result is
        // returned either way.
        if (player instanceof ServerPlayer serverPlayer && canTalk()) {
            DialogueApi.open(serverPlayer, "nightfall_invade:aureon_talk", this);
        }
        return super.m_6071_(player, hand);
    }

    public boolean canTalk(){
        // Talking needs m_6084_, no battle flag, no current target and no ritual in any state.
        return m_6084_() && !isBattle() && m_5448_() == null && !isRitualActive();
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        super.m_6710_(target);
        // Only a non-null target on the server latches battle; clearing the target with null
        // leaves the flag as it was.
        if (!this.m_9236_().f_46443_ && this.m_5448_() != null) {
            this.battle = true;
        }
    }

    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // When m_6084_ fails, the ritual and the bar and music are torn down on every such call
        // and nothing else runs.
        if (!this.m_6084_()) {
            this.ritual.cleanup();
            this.clearBossPresentation();
            return;
        }

        // A target that fails m_6084_ is dropped, which lets the music and bar logic see "no
        // target" on this same call.
        if (this.m_5448_() != null && !this.m_5448_().m_6084_()) {
            this.m_6710_(null);
        }

        if (this.isRitualActive()) {
            this.ritual.tick();
        }

        this.updateOutOfCombatHealing();
        this.updateBossBar();
        this.updateBattleMusic();

        // The post-decrement tests the old value: from 6000 the transition fires on the 6001st
        // call that reaches this check. Counting pauses while a ritual is active, because the
        // first condition short-circuits before the decrement.
        if (!isRitualActive() && this.phaseChangeCounter != -1 && this.phaseChangeCounter-- <= 0) {
            this.phaseChangeCounter = -1;
            this.onPhaseChange();
        }
    }

    private void onPhaseChange(){
        // Only phase 1 advances; a counter reaching zero in phase 0 or 2 leaves the phase
        // unchanged.
        if (this.getBossPhase() == 1){
            setBossPhase(2);
        }
    }

    private void updateBossBar() {
        this.bossEvent.m_6456_(Component.m_237119_().m_7220_(this.m_5446_()).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        boolean charging = this.isRitualCharging();
        // While charging, the bar shows ritual charge progress instead of the health fraction,
        // e.g. 225 of 450 health shows 0.5.
        this.bossEvent.m_142711_(charging ? this.ritual.getChargeProgress() : this.m_21223_() / this.m_21233_());

        CompoundTag custom = new CompoundTag();
        custom.m_128379_("ritualCharging", charging);
        // Custom data is pushed only when it differs from the last sent tag, avoiding an update
        // every call.
        if (!custom.equals(this.bossEvent.getCustomData())) {
            this.bossEvent.updateCustomData(custom);
        }

        EpicFightCapabilities.getUnparameterizedEntityPatch(this, AureonPatch.class).ifPresent(patch -> {
            this.bossEvent.setStaminaStatus(CEPatchUtils.getStaminaStatus(patch));
            this.bossEvent.setStamina(CEPatchUtils.getStaminaPercent(patch));
        });

        // Once shown, the bar stays up while there is a target or a ritual; otherwise after 200
        // calls it stays visible only if some tracked player passes m_142582_.
        if (!this.bossEvent.m_8323_() || this.m_5448_() != null || this.isRitualActive()) {
            this.bossBarVisibleTick = 0;
        } else if (++this.bossBarVisibleTick >= 200) {
            this.bossBarVisibleTick = 0;
            this.bossEvent.m_8321_(this.bossEvent.m_8324_().stream().anyMatch(this::m_142582_));
        }

        if (!this.bossEvent.m_8323_()) {
            for (ServerPlayer player : this.bossEvent.m_8324_()) {
                // 4096 is 64 squared, so a hidden bar reappears when any tracked player within 64
                // blocks passes m_142582_; the early return stops at the first match.
                if (this.m_20280_(player) <= 4096.0D && this.m_142582_(player)) {
                    this.bossEvent.m_8321_(true);
                    return;
                }
            }
        }
    }

    private void updateBattleMusic() {
        // The play packet is sent once when a target appears, to every player in the boss event;
        // players added later get it from m_6457_.
        if (this.m_5448_() != null) {
            this.bgmStopDelay = 0;
            if (!this.playingBGM) {
                this.playingBGM = true;
                for (ServerPlayer player : this.bossEvent.m_8324_()) {
                    CEMusicNetworkHandler.sendRequestPlayPacket(player, this.musicPacket);
                }
            }
        }
        else if (this.playingBGM && ++this.bgmStopDelay >= 20) {
            stopBattleMusic();
        }
    }

    private void stopBattleMusic() {
        for (ServerPlayer player : this.bossEvent.m_8324_()) {
            CEMusicNetworkHandler.sendRemoveMusicPacket(player, this.bgmRequestUUID, false);
        }
        this.playingBGM = false;
        this.bgmStopDelay = 0;
    }

    private void clearBossPresentation() {
        this.stopBattleMusic();
        this.bossEvent.m_8321_(false);
        // Clears the event's player set after hiding it, so later music or bar loops reach nobody
        // until players are added again.
        this.bossEvent.m_7706_();
        this.bossBarVisibleTick = 0;
    }

    private void updateOutOfCombatHealing() {
        // Healing is frozen during a ritual or the phase-change wait, and the idle count restarts
        // afterwards.
        if (this.isRitualActive() || this.phaseChangeCounter != -1) {
            this.noTargetTime = 0;
            return;
        }

        if (this.m_5448_() != null) {
            this.noTargetTime = 0;
        }
        else if (this.noTargetTime < DECAY_TICKS) {
            this.noTargetTime++;
        }
        else if (this.f_19797_ % 5 == 0 && this.m_21223_() < this.m_21233_()) {
            this.m_5634_(this.m_21233_() * 0.05F);
            // Uses true health rather than m_21223_ to decide that the fight is fully reset.
            if (this.getTrueHealth() >= this.m_21233_()) {
                this.resetBossStatus();
            }
        }
    }

    private void resetBossStatus(){
        this.ritual.cleanup();
        this.setBossPhase(0);
        // Clearing the set lets each battle line, such as below_75, be spoken again in the next
        // fight.
        this.spokenBattleLines.clear();
        this.resetDamageProtection();

        this.noTargetTime = 0;

        // Behaviour is stopped before stamina is refilled and idle is played, so no running
        // behaviour overrides the reset animation.
        EpicFightCapabilities.getUnparameterizedEntityPatch(this, AureonPatch.class).ifPresent(patch -> {
            BehaviorUtils.stopCurrentBehavior(this);
            CEPatchUtils.setStaminaStatus(patch, StaminaStatus.COMMON);
            CEPatchUtils.setStamina(patch, CEPatchUtils.getMaxStamina(patch));
            patch.playAnimationSynchronized(Animations.BIPED_IDLE, 0.1f);
        });
    }

    @Override
    protected void onHealthDamaged(@NotNull DamageSource source, float previousHealth, float currentHealth) {
        super.onHealthDamaged(source, previousHealth, currentHealth);
        // Fires only on the hit that crosses 75% going down and leaves the boss with health above
        // 0; with 450 max, going from 340 to 330 crosses 337.5.
        if (currentHealth > 0.0F && previousHealth >= this.m_21233_() * 0.75F && currentHealth < this.m_21233_() * 0.75F) {
            this.speakBattleLine("below_75");
        }
    }

    private final Set<String> spokenBattleLines = new HashSet<>();

    public void speakBattleLine(String line) {
        // Skipped on the client, when the target is not a ServerPlayer, or when the line was
        // already spoken, because Set.add returns false for a duplicate.
        if (this.m_9236_().f_46443_ || !(this.m_5448_() instanceof ServerPlayer) || !this.spokenBattleLines.add(line)) {
            return;
        }

        Component message = Component.m_237115_("dialogue.nightfall_invade.aureon." + line);
        // The box is grown by 64 to gather candidates, then the squared-distance check keeps only
        // players within a 64-block radius who pass m_6084_ and are not m_213877_.
        for (ServerPlayer player : this.m_9236_().m_6443_(ServerPlayer.class, this.m_20191_().m_82400_(64.0D),
                nearby -> nearby.m_6084_() && !nearby.m_213877_() && this.m_20280_(nearby) <= 4096.0D)) {
            DialogueApi.sendHud(player, this.m_7755_(), message);
            // Only the ritual_start line adds a queued guide hint, and only for players whose
            // inventory passes m_36063_ for the guide book.
            if (line.equals("ritual_start") && player.m_150109_().m_36063_(new ItemStack(NFIItems.GUIDE_BOOK.get()))) {
                DialogueApi.sendHudQueued(player, Component.m_237115_("dialogue.nightfall_invade.guide.speaker"),
                        new Component[]{Component.m_237115_("dialogue.nightfall_invade.guide.aureon_ritual")});
            }
        }
    }

    @Override
    protected void onHurtAccepted(@NotNull DamageSource source, float actualDamage) {
        super.onHurtAccepted(source, actualDamage);
        this.noTargetTime = 0;
    }

    @Override
    protected float modifyDamageBeforeHealthLoss(@NotNull DamageSource source, float damage) {
        // While charging, no damage reaches health, matching the refusals in m_6469_ and m_6475_.
        if (this.isRitualCharging()) {
            return 0.0F;
        }

        float halfMaxHealth = m_21233_() * .5f;
        // Example with 450 max: true health 240 and a 20-point hit gives 220, at or below 225, so
        // the hit is cancelled and health is pinned at exactly 225. Damage with the f_268738_ tag
        // skips this transition.
        if (!source.m_269533_(DamageTypeTags.f_268738_) && this.getBossPhase() == 0 && this.getTrueHealth() - damage <= halfMaxHealth) {
            EpicFightCapabilities.getUnparameterizedEntityPatch(this, AureonPatch.class).ifPresent(patch -> {
                // Stamina is refilled and the neutralized animation played only when stamina is
                // not in BREAK status; the phase change happens either way.
                if (CEPatchUtils.getStaminaStatus(patch) != StaminaStatus.BREAK) {
                    CEPatchUtils.setStamina(patch, CEPatchUtils.getMaxStamina(patch));
                    BehaviorUtils.stopCurrentBehavior(this);
                    patch.playAnimationSynchronized(Animations.BIPED_COMMON_NEUTRALIZED, 0.0F);
                }
            });
            // Starts the 6000-count wait that m_8119_ counts down to phase 2 and that makes
            // m_6469_ refuse untagged damage.
            this.phaseChangeCounter = 20 * 60 * 5;
            this.setBossPhase(1);
            this.setTrueHealth(m_21233_() * .5f);
            return 0f;
        }
        return damage;
    }

    @Override
    public void m_6457_(@NotNull ServerPlayer player) {
        super.m_6457_(player);
        if (!this.m_6084_()) {
            return;
        }
        // Only a boss that passes m_6084_ adds the player to its bar; music is requested only if a
        // fight is underway.
        this.bossEvent.m_6543_(player);
        if (this.m_5448_() != null) {
            CEMusicNetworkHandler.sendRequestPlayPacket(player, this.musicPacket);
        }
    }

    @Override
    public void m_6452_(@NotNull ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
        // Removal is sent unconditionally, even if this player never received a play request.
        CEMusicNetworkHandler.sendRemoveMusicPacket(player, this.bgmRequestUUID, false);
    }

    @Override
    public void m_6667_(@NotNull DamageSource cause) {
        super.m_6667_(cause);
        // The death line goes out before clearBossPresentation; it is only heard if the target is
        // still a ServerPlayer.
        if (!this.m_9236_().f_46443_ && this.m_21224_()) {
            this.speakBattleLine("death");
            this.clearBossPresentation();
        }
    }

    public boolean m_7341_(@NotNull Entity entity) {
        return false;
    }

    public void m_6083_() {
        this.m_19877_();
    }

    public boolean m_6785_(double distance) {
        return false;
    }

    protected int m_7302_(int air) {
        return air;
    }

    public boolean m_142535_(float fallDistance, float multiplier, @NotNull DamageSource source) {
        return false;
    }

    public void m_20256_(@NotNull Vec3 motion) {
        double length = motion.m_82553_();
        // Caps the vector's length at 1 while keeping its direction: (3, 0, 4) has length 5 and
        // becomes (0.6, 0, 0.8); shorter vectors pass unchanged.
        if (length > 1.0D) {
            motion = motion.m_82541_();
        }

        super.m_20256_(motion);
    }

    @Override
    public boolean m_7301_(MobEffectInstance effectInstance) {
        // Only beneficial effects, MobEffects.f_19619_ and SOUL_OF_FLAME pass this filter, and
        // super must also accept them.
        return (effectInstance.m_19544_().m_19483_() == MobEffectCategory.BENEFICIAL || effectInstance.m_19544_() == MobEffects.f_19619_ || effectInstance.m_19544_() == NFIMobEffects.SOUL_OF_FLAME.get()) && super.m_7301_(effectInstance);
    }

    @Override
    protected void m_21217_() {
        // Rejected effects are gathered first and removed in a second loop, so the effect
        // collection is not modified while it is iterated.
        Set<MobEffectInstance> remove = new HashSet<>();
        for (MobEffectInstance effectInstance : this.m_21220_()) {
            if (!this.m_7301_(effectInstance)) {
                remove.add(effectInstance);
            }
        }
        for (MobEffectInstance effectInstance : remove) {
            this.m_21195_(effectInstance.m_19544_());
        }
        super.m_21217_();
    }

    //Boss阶段设置
    public void setBossPhase(int bossPhase) {
        this.f_19804_.m_135381_(BOSS_PHASE, bossPhase);
    }

    //0为初始阶段,1为等待进入第二阶段,2为第二阶段
    public int getBossPhase() {
        return this.f_19804_.m_135370_(BOSS_PHASE);
    }

    @Override
    public boolean m_6469_(@NotNull DamageSource source, float damage) {
        // Tagged damage is reduced by max health: with 450 max, 1000 becomes 550 and 300 becomes
        // 0.
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            damage = Math.max(damage - this.m_21233_(), 0.0F);
        }

        // During charging every hit is refused; only one with damage left after the reduction
        // above reaches onShieldHit, and only on the server.
        if (this.isRitualCharging()) {
            if (!this.m_9236_().f_46443_ && damage > 0.0F) {
                this.ritual.onShieldHit(source);
            }
            return false;
        }

        // During the phase-change wait only f_268738_-tagged damage goes on to super.
        if (!source.m_269533_(DamageTypeTags.f_268738_) && this.phaseChangeCounter != -1) {
            return false;
        }
        return super.m_6469_(source, damage);
    }

    @Override
    public boolean m_6673_(@NotNull DamageSource damageSource) {
        // Reports true while charging, and for tagged damage with a non-null m_7639_ entity.
        if (this.isRitualCharging()) {
            return true;
        }
        Entity attacker = damageSource.m_7639_();
        if (damageSource.m_269533_(DamageTypeTags.f_268738_) && attacker != null) {
            return true;
        }
        if (attacker != null) {
            Vec3 attackerPos = attacker.m_20182_();
            Vec3 selfPos = this.m_20182_();

            double distanceSq = attackerPos.m_82557_(selfPos);
            // 256 is 16 squared, so any entity 16 or more blocks away makes this return true; a
            // null m_7639_ skips the distance check.
            if (distanceSq >= 256.0) {
                return true;
            }
        }
        return super.m_6673_(damageSource);
    }

    public int getPhaseChangeCounter() {
        return phaseChangeCounter;
    }

    public void setPhaseChangeCounter(int phaseChangeCounter) {
        this.phaseChangeCounter = phaseChangeCounter;
    }

    public AureonRitual getRitual() {
        return ritual;
    }

    public boolean isRitualActive() {
        return this.f_19804_.m_135370_(RITUAL_STATE) != 0;
    }

    public boolean isRitualCharging() {
        return this.f_19804_.m_135370_(RITUAL_STATE) == 1;
    }

    public void setRitualState(int state) {
        this.f_19804_.m_135381_(RITUAL_STATE, state);
    }

    public boolean isBattle() {
        return battle;
    }

    public void setBattle(boolean battle) {
        this.battle = battle;
    }

    @Override
    public void m_6475_(@NotNull DamageSource source, float damage) {
        if (this.isRitualCharging()) {
            return;
        }
        super.m_6475_(source, damage);
    }

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("bossPhase", this.getBossPhase());
        tag.m_128379_("battle", this.isBattle());
        // Phase 1 is stored as a pending flag; only the flag is saved, not the remaining counter.
        tag.m_128379_("ritualPending", this.getBossPhase() == 1);
        ListTag lines = new ListTag();
        this.spokenBattleLines.forEach(line -> lines.add(StringTag.m_129297_(line)));
        tag.m_128365_("spokenBattleLines", lines);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        AttributeInstance armorNegation = this.m_21051_(EpicFightAttributes.ARMOR_NEGATION.get());
        // A saved base value of exactly 50 is replaced with BASE_ARMOR_NEGATION; any other base
        // value is kept.
        if (armorNegation != null && armorNegation.m_22115_() == 50.0D) {
            armorNegation.m_22100_(BASE_ARMOR_NEGATION);
        }
        this.setBossPhase(tag.m_128451_("bossPhase"));
        this.setBattle(tag.m_128471_("battle"));
        // A pending wait restarts at the full 6000 after loading, otherwise the counter is cleared
        // to -1.
        this.phaseChangeCounter = tag.m_128471_("ritualPending") ? 20 * 60 * 5 : -1;
        this.spokenBattleLines.clear();
        // 8 = string tag type
        for (Tag line : tag.m_128437_("spokenBattleLines", 8)) {
            this.spokenBattleLines.add(line.m_7916_());
        }
    }

    @Override
    public void m_142687_(@NotNull RemovalReason reason) {
        // Ritual cleanup runs only on the server and before super, while this entity still holds
        // its state.
        if (!this.m_9236_().f_46443_) {
            this.ritual.cleanup();
        }
        super.m_142687_(reason);
    }
}
