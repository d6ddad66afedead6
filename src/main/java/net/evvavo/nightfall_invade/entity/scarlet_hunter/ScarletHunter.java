package net.evvavo.nightfall_invade.entity.scarlet_hunter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.config.boss.BossConfig;
import net.evvavo.nightfall_invade.damage_source.NFIDamageTypes;
import net.evvavo.nightfall_invade.dialogue.bosses.ScarletHunterDialogue;
import net.evvavo.nightfall_invade.entity.boss.BossDamageLimiter;
import net.evvavo.nightfall_invade.entity.boss.DamageLimitedBoss;
import net.evvavo.nightfall_invade.entity.misc.blood_bomb.BloodBoom;
import net.evvavo.shels_quest_book.api.DialogueApi;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class ScarletHunter extends DamageLimitedBoss {
    private static final int DECAY_TICKS = 160;
    /** Ticks between two blood bolts in battle. */
    private static final int BOLT_INTERVAL = 100;
    /** Ticks between the end of one blood slash and the next warning. */
    private static final int SLASH_INTERVAL = 60;
    /** Ticks the warning takes to fill; the slash strikes on the tick after. */
    private static final int SLASH_WARNING_TICKS = 20;
    /** Length of the slash; it is telegraphed only at a target within this reach. */
    private static final float SLASH_LENGTH = 8.0F;
    /** Half the width of the strip that the warning renderer draws (0.6 blocks). */
    private static final double SLASH_HALF_WIDTH = 0.3D;

    /** The warnings as a list of BloodSlashWarning tags under "warnings", synced to clients. */
    private static final EntityDataAccessor<CompoundTag> BLOOD_SLASH_WARNINGS = SynchedEntityData.m_135353_(ScarletHunter.class, EntityDataSerializers.f_135042_);

    private final List<BloodSlashWarning> bloodSlashWarnings = new ArrayList<>();
    private boolean battle = false;
    private int boltCooldown = BOLT_INTERVAL;
    private int slashCooldown = SLASH_INTERVAL;
    private int slashTicks;
    private long nextWarningId;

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
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(BLOOD_SLASH_WARNINGS, new CompoundTag());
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
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        LivingEntity target = this.m_5448_();
        if (this.m_6084_() && this.isBattle() && target != null && target.m_6084_()) {
            this.tickBloodBolt();
            this.tickBloodSlash(target);
        } else if (!this.bloodSlashWarnings.isEmpty()) {
            // A slash being telegraphed is called off when the battle or its target ends.
            this.bloodSlashWarnings.clear();
            this.syncBloodSlashWarnings();
        }
    }

    /** Fires a bolt owned by the hunter's patch: it waits at the eyes, then homes on the patch's target. */
    private void tickBloodBolt() {
        if (--this.boltCooldown > 0) return;
        this.boltCooldown = BOLT_INTERVAL;
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(this, LivingEntityPatch.class);
        if (patch == null) return;
        BloodBoom bolt = new BloodBoom(this.m_9236_());
        bolt.setOwnerPatch(patch);
        // The damage multiplier scales the bolt's base damage through the attack damage.
        bolt.setDamage((float) this.m_21133_(Attributes.f_22281_));
        bolt.m_146884_(this.m_146892_());
        this.m_9236_().m_7967_(bolt);
    }

    /**
     * Adds a warning towards a target within reach, raises its progress to 1 over
     * SLASH_WARNING_TICKS while it follows the target, then strikes along it and removes it.
     */
    private void tickBloodSlash(LivingEntity target) {
        if (this.bloodSlashWarnings.isEmpty()) {
            if (--this.slashCooldown > 0 || this.m_20280_(target) > SLASH_LENGTH * SLASH_LENGTH) return;
            this.slashCooldown = SLASH_INTERVAL;
            this.slashTicks = 0;
            this.bloodSlashWarnings.add(this.aimBloodSlash(target, this.nextWarningId++, 0.0F, 0.0F));
        } else if (this.slashTicks < SLASH_WARNING_TICKS) {
            BloodSlashWarning warning = this.bloodSlashWarnings.get(0);
            float progress = (float) ++this.slashTicks / SLASH_WARNING_TICKS;
            this.bloodSlashWarnings.set(0, this.aimBloodSlash(target, warning.id(), warning.currentProgress(), progress));
        } else {
            BloodSlashWarning warning = this.bloodSlashWarnings.remove(0);
            strikeBloodSlash(this, this.m_20182_().m_82549_(warning.offset()), warning.yaw(), (float) this.m_21133_(Attributes.f_22281_));
        }
        this.syncBloodSlashWarnings();
    }

    /** A warning from the hunter's feet, level along the ground, turned towards the target. */
    private BloodSlashWarning aimBloodSlash(LivingEntity target, long id, float previousProgress, float progress) {
        float yaw = (float) Math.toDegrees(Math.atan2(target.m_20189_() - this.m_20189_(), target.m_20185_() - this.m_20185_())) - 90.0F;
        return new BloodSlashWarning(id, Vec3.f_82478_, yaw, 0.0F, SLASH_LENGTH, this.m_9236_().m_46467_(), previousProgress, progress);
    }

    /**
     * The blood slash: strikes the living entities on a strip SLASH_LENGTH long and as wide as its
     * warning, from start along the ground at the yaw, with the nightfall_invade:blood_slash damage type.
     */
    public static void strikeBloodSlash(LivingEntity attacker, Vec3 start, float yaw, float damage) {
        Vec3 end = start.m_82549_(Vec3.m_82498_(0.0F, yaw).m_82490_(SLASH_LENGTH));
        Level level = attacker.m_9236_();
        DamageSource source = new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(NFIDamageTypes.BLOOD_SLASH), attacker);
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, new AABB(start, end).m_82400_(SLASH_HALF_WIDTH), entity -> entity != attacker)) {
            if (entity.m_20191_().m_82400_(SLASH_HALF_WIDTH).m_82371_(start, end).isPresent()) {
                entity.m_6469_(source, damage);
            }
        }
    }

    private void syncBloodSlashWarnings() {
        ListTag warnings = new ListTag();
        for (BloodSlashWarning warning : this.bloodSlashWarnings) {
            warnings.add(warning.toTag());
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("warnings", warnings);
        this.f_19804_.m_135381_(BLOOD_SLASH_WARNINGS, tag);
    }

    /** Both sides read the warnings back from the synced tag, so clients hold what the server wrote. */
    @Override
    public void m_7350_(@NotNull EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (BLOOD_SLASH_WARNINGS.equals(key)) {
            this.bloodSlashWarnings.clear();
            for (Tag tag : this.f_19804_.m_135370_(BLOOD_SLASH_WARNINGS).m_128437_("warnings", 10)) {
                this.bloodSlashWarnings.add(BloodSlashWarning.fromTag((CompoundTag) tag));
            }
        }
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
