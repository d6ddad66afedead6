// Stand-in for the game's Entity: id, position, rotation, motion, synced data, NBT save/load and removal.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    /** While the stand-in client works, entities of the level it shows answer m_9236_() with its client level. */
    private static Level viewedLevel, clientView;

    private int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private float yRot;
    private float xRot;
    /** Rotation and position of the previous tick (set by the level before each tick). */
    public float f_19859_;
    public float f_19860_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    protected boolean onGround;
    /** Motion changed this tick (would be sent to clients). */
    public boolean f_19812_;
    /** Moves through blocks without collision. */
    public boolean f_19794_;
    /** Ticks of damage immunity left after a hit. */
    public int f_19802_;
    public int f_19797_;
    protected final RandomSource f_19796_;
    protected final SynchedEntityData f_19804_;
    private UUID uuid;
    @Nullable
    private RemovalReason removalReason;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean glowingTag;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        // The game gives each entity an unseeded random; this stub seeds it from the level's
        // random when there is a level.
        this.f_19796_ = level != null ? RandomSource.m_216335_(level.f_46441_.m_188503_(Integer.MAX_VALUE)) : RandomSource.m_216327_();
        // Four nextInt draws with no version or variant bits set, unlike the game, which marks
        // entity UUIDs as version 4.
        this.uuid = new UUID(((long) f_19796_.m_188503_(Integer.MAX_VALUE) << 32) ^ f_19796_.m_188503_(Integer.MAX_VALUE),
                ((long) f_19796_.m_188503_(Integer.MAX_VALUE) << 32) ^ f_19796_.m_188503_(Integer.MAX_VALUE));
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
        this.gatherCapabilities();
    }

    protected void m_8097_() {
    }

    /** Called by SynchedEntityData when a value changes. */
    public void m_7350_(EntityDataAccessor<?> accessor) {
    }

    // ---- identity

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public String m_20149_() {
        return uuid.toString();
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level == viewedLevel ? clientView : level;
    }

    /** Host-facing (CLIENT): entities of `shown` answer m_9236_() with `client` until the next call (null, null ends it). */
    public static void clientView(Level shown, Level client) {
        viewedLevel = shown;
        clientView = client;
    }

    @Nullable
    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public Component m_5446_() {
        return Component.m_237115_(type.m_20675_());
    }

    public Component m_7755_() {
        return m_5446_();
    }

    public String m_6302_() {
        return m_20149_();
    }

    @Nullable
    public Team m_5647_() {
        return level.m_6188_().m_83500_(m_6302_());
    }

    public boolean m_7307_(Entity other) {
        Team team = m_5647_();
        return team != null && team.m_83536_(other.m_5647_());
    }

    public boolean m_7306_(Entity other) {
        return this == other;
    }

    public int m_8088_() {
        return 0;
    }

    public boolean m_20310_(int level) {
        return m_8088_() >= level;
    }

    // ---- position, rotation, motion

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public double m_20227_(double scale) {
        return position.f_82480_ + m_20206_() * scale;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274446_(position);
    }

    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        float w = m_20205_() / 2.0F;
        this.bb = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_6027_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        m_146922_(yaw);
        m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    /** Client interpolation target; the stand-in moves at once. */
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        m_6034_(x, y, z);
        m_146922_(yaw);
        m_146926_(pitch);
    }

    public Vec3 m_20318_(float partialTicks) {
        return new Vec3(Mth.m_14139_(partialTicks, f_19854_, position.f_82479_),
                Mth.m_14139_(partialTicks, f_19855_, position.f_82480_),
                Mth.m_14139_(partialTicks, f_19856_, position.f_82481_));
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yaw) {
        this.yRot = yaw;
    }

    public void m_146926_(float pitch) {
        this.xRot = pitch;
    }

    public float m_6080_() {
        return 0.0F;
    }

    public void m_5616_(float yaw) {
    }

    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : position;
        double dx = target.f_82479_ - from.f_82479_, dy = target.f_82480_ - from.f_82480_, dz = target.f_82481_ - from.f_82481_;
        m_146926_((float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0D / Math.PI)));
        // No wrap to [-180, 180) here, unlike the game: looking from the origin towards (-1, 0,
        // -0.0001) gives atan2 about -179.99, so yaw about -269.99 instead of about 90.01.
        m_146922_((float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F);
        m_5616_(m_146908_());
        this.f_19860_ = m_146909_();
        this.f_19859_ = m_146908_();
    }

    public Vec3 m_20252_(float partialTicks) {
        // partialTicks is ignored and the current rotation used; the game interpolates from the
        // previous tick's rotation.
        return Vec3.m_82498_(m_146909_(), m_146908_());
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    public float m_20192_() {
        return m_20206_() * 0.85F;
    }

    public double m_20188_() {
        return position.f_82480_ + m_20192_();
    }

    public Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    public Vec3 m_20299_(float partialTicks) {
        return m_20318_(partialTicks).m_82520_(0.0D, m_20192_(), 0.0D);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** Moves by a vector; without noPhysics the flat ground stops it. */
    public void m_6478_(MoverType mover, Vec3 move) {
        Vec3 next = position.m_82549_(move);
        // Only a flat floor at level.floorY stops the entity, where the game collides with block
        // shapes: from y 64.5 moving by -1 with the floor at 64 it lands on 64, while one already
        // at 60 stays at 60.
        if (!f_19794_ && next.f_82480_ <= level.floorY && move.f_82480_ <= 0.0D) {
            next = new Vec3(next.f_82479_, Math.max(next.f_82480_, Math.min(position.f_82480_, level.floorY)), next.f_82481_);
            this.onGround = next.f_82480_ <= level.floorY;
        } else {
            this.onGround = false;
        }
        m_146884_(next);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public AABB m_20191_() {
        return bb;
    }

    public AABB m_6921_() {
        // Grown by 0.5 on every side, whereas the game's Entity returns its bounding box
        // unchanged.
        return bb.m_82400_(0.5D);
    }

    public float m_20205_() {
        return type.m_20678_();
    }

    public float m_20206_() {
        return type.m_20679_();
    }

    public double m_20280_(Entity other) {
        return position.m_82557_(other.position);
    }

    public double m_20275_(double x, double y, double z) {
        return position.m_82531_(x, y, z);
    }

    public boolean m_6783_(double distanceSqr) {
        // The game's view-scale factor is fixed at 1 here and there is no NaN fallback; a 0.6 by
        // 1.8 by 0.6 box gives 64, so it renders below a squared distance of 4096.
        double size = (bb.f_82291_ - bb.f_82288_ + bb.f_82292_ - bb.f_82289_ + bb.f_82293_ - bb.f_82290_) / 3.0D * 64.0D;
        return distanceSqr < size * size;
    }

    // ---- state

    public void m_8119_() {
        m_6075_();
    }

    public void m_6075_() {
    }

    /** Riding is not modelled: a ridden tick is a plain tick. */
    public void m_6083_() {
        m_20256_(Vec3.f_82478_);
        m_8119_();
    }

    /** Riding is not modelled. */
    public void m_19877_() {
    }

    protected boolean m_7341_(Entity vehicle) {
        return true;
    }

    public void m_20101_() {
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_142687_(RemovalReason reason) {
        m_146912_(reason);
    }

    public void m_146912_(RemovalReason reason) {
        // Only records the first reason; the game's setRemoved also stops riding and reports the
        // removal to the level's callback.
        if (this.removalReason == null) this.removalReason = reason;
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public boolean m_142391_() {
        return removalReason == null || removalReason.m_146966_();
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void m_146915_(boolean glowing) {
        this.glowingTag = glowing;
    }

    public boolean m_142038_() {
        return glowingTag;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_7337_(Entity other) {
        return false;
    }

    public void m_7334_(Entity other) {
    }

    /** A flag the mod overrides (BloodBoom); the stand-in never reads it. */
    public boolean m_6128_() {
        return false;
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    public void m_216990_(SoundEvent sound) {
    }

    public void m_146850_(GameEvent event) {
    }

    /** Entity events broadcast by the level (ServerLevel.m_7605_) arrive here. */
    public void m_7822_(byte event) {
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ---- damage

    public boolean m_6673_(DamageSource source) {
        // The game's check also shields fire-immune entities from fire-tagged damage; that clause
        // is absent here.
        return m_213877_() || invulnerable && !source.m_269533_(DamageTypeTags.f_268738_)
                && !(source.m_7639_() instanceof Player player && player.m_7500_());
    }

    /** Plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /** Tracking: the level calls these when a player starts / stops seeing this entity. */
    public void m_6457_(ServerPlayer player) {
    }

    public void m_6452_(ServerPlayer player) {
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    // ---- Forge entity hooks

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Called by the level once the entity is added. */
    public void onAddedToWorld() {
    }

    /** Called by the level once the entity has left it. */
    public void onRemovedFromWorld() {
    }

    // ---- save / load

    public CompoundTag m_20240_(CompoundTag tag) {
        // Separate PosX, MotionX and YRot style keys replace the game's Pos, Motion and Rotation
        // lists, so tags in the game's layout load none of these here.
        tag.m_128347_("PosX", position.f_82479_);
        tag.m_128347_("PosY", position.f_82480_);
        tag.m_128347_("PosZ", position.f_82481_);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Glowing", glowingTag);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        // Keys that are absent keep the current values.
        if (tag.m_128441_("PosX"))
            m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        if (tag.m_128441_("MotionX")) m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        if (tag.m_128441_("OnGround")) this.onGround = tag.m_128471_("OnGround");
        if (tag.m_128441_("Invulnerable")) this.invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128441_("NoGravity")) this.noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("Glowing")) this.glowingTag = tag.m_128471_("Glowing");
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        if (tag.m_128425_("ForgeData", 10)) this.persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128425_("ForgeCaps", 10)) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    protected void m_7380_(CompoundTag tag) {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    public enum RemovalReason {
        KILLED(false), DISCARDED(false), UNLOADED_TO_CHUNK(true), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean save;

        RemovalReason(boolean save) {
            this.save = save;
        }

        public boolean m_146966_() {
            return save;
        }
    }
}
