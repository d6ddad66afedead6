// Stand-in for the game's Level: entity store and lookups, time, weather, game rules, and a flat ground for rays and collisions.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level {
    public final boolean f_46443_;
    public final RandomSource f_46441_;
    /** Every block below this height is solid ground; its top face is at this y. */
    public int floorY = 64;
    /** The one biome of the whole level. */
    public Biome biome = new Biome(true, 0.8F);
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    /**
     * Each Level has its own rules here; in the game a server's levels share one set.
     */
    private final GameRules gameRules = new GameRules();
    private final Scoreboard scoreboard = new Scoreboard();

    protected Level(boolean clientSide, RegistryAccess registryAccess, RandomSource random) {
        this.f_46443_ = clientSide;
        this.registryAccess = registryAccess;
        this.f_46441_ = random;
        this.damageSources = new DamageSources(registryAccess);
    }

    // ---- entities

    /** Every entity in the level (ClientLevel reads the server level's). */
    public Collection<Entity> allEntities() {
        return entities.values();
    }

    @Nullable
    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    /** Adds a new entity; only the server level accepts entities. */
    public boolean m_7967_(Entity entity) {
        return false;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity entity : List.copyOf(allEntities())) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box)) {
                T cast = type.cast(entity);
                if (filter.test(cast)) result.add(cast);
            }
        }
        return result;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> !entity.m_5833_());
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, entity -> entity != except && filter.test(entity));
    }

    @Nullable
    public <T extends LivingEntity> T m_45982_(List<? extends T> candidates, TargetingConditions conditions,
                                               @Nullable LivingEntity source, double x, double y, double z) {
        T nearest = null;
        double best = -1.0D;
        for (T candidate : candidates) {
            if (!conditions.m_26885_(source, candidate)) continue;
            double distance = candidate.m_20275_(x, y, z);
            if (best == -1.0D || distance < best) {
                best = distance;
                nearest = candidate;
            }
        }
        return nearest;
    }

    /** Entity events: the server level hands them straight to the entity (the client copy is the same object). */
    public void m_7605_(Entity entity, byte event) {
    }

    // ---- time, weather, rules

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public boolean m_46461_() {
        long time = m_46468_() % 24000L;
        // Decided by time alone: 12999 is day, and 13000 to 22999 is night. A negative dayTime
        // leaves a negative remainder and so counts as day. The game reads sky darkness instead,
        // which weather also deepens.
        return time < 13000L || time >= 23000L;
    }

    public boolean m_46462_() {
        return !m_46461_();
    }

    public boolean m_46471_() {
        return raining;
    }

    public boolean m_46470_() {
        return raining && thundering;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    public Scoreboard m_6188_() {
        return scoreboard;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    public Holder<Biome> m_204166_(BlockPos pos) {
        return Holder.m_205709_(biome);
    }

    // ---- terrain: a flat ground, loaded everywhere

    public boolean m_46805_(BlockPos pos) {
        // Every position counts as loaded; the game gives false for positions in unloaded chunks.
        return true;
    }

    public int m_151558_() {
        return 320;
    }

    public int m_141937_() {
        return -64;
    }

    /** Ray against the ground: a hit on its top face, "inside" when starting below it, else a miss. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        // Only the flat ground is tested, and the context's block and fluid modes are dropped.
        // With floorY 64, a ray from y 66 to y 62 gives t = 2/4 = 0.5, the midpoint, and y is then
        // set to exactly 64.
        if (from.f_82480_ < floorY) return new BlockHitResult(from, Direction.UP, groundPos(from), true);
        if (to.f_82480_ >= floorY) return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
        Vec3 hit = from.m_165921_(to, (from.f_82480_ - floorY) / (from.f_82480_ - to.f_82480_));
        hit = new Vec3(hit.f_82479_, floorY, hit.f_82481_);
        return new BlockHitResult(hit, Direction.UP, groundPos(hit), false);
    }

    private BlockPos groundPos(Vec3 at) {
        // The y is capped at floorY - 1, so a hit at y 64 names block 63, the top ground block.
        return new BlockPos((int) Math.floor(at.f_82479_), Math.min((int) Math.floor(at.f_82480_), floorY - 1), (int) Math.floor(at.f_82481_));
    }

    /** The ground blocks a box overlaps, as one shape. */
    public Iterable<VoxelShape> m_186434_(@Nullable Entity entity, AABB box) {
        if (box.f_82289_ >= floorY) return List.of();
        return List.of(new VoxelShape(List.of(new AABB(Math.floor(box.f_82288_), Math.max(Math.floor(box.f_82289_), m_141937_()),
                Math.floor(box.f_82290_), Math.ceil(box.f_82291_), floorY, Math.ceil(box.f_82293_)))));
    }

    // ---- sounds, particles, explosions: nothing is rendered or played

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_6493_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_6485_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** Explosions break no blocks and hurt nothing here (the mod only uses a 0-radius one). */
    public void m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }
}
