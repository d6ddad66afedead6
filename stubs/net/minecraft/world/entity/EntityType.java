// Stand-in for the game's EntityType: factory, category, size and id of an entity kind.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_ID = new HashMap<>();

    /**
     * Building a type here also registers its id for lookup, unlike the game, where
     * EntityType.Builder.build only makes the type and registration is a separate step.
     */
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC)
            .m_20699_(0.25F, 0.25F).m_20712_("minecraft:item");
    public static final EntityType<LightningBolt> f_20465_ = Builder.m_20704_(LightningBolt::new, MobCategory.MISC)
            .m_20699_(0.0F, 0.0F).m_20712_("minecraft:lightning_bolt");
    public static final EntityType<EnderDragon> f_20565_ = Builder.m_20704_(EnderDragon::new, MobCategory.MONSTER)
            .m_20699_(16.0F, 8.0F).m_20712_("minecraft:ender_dragon");
    /** Players are not made by the factory; use the ServerPlayer constructor. */
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC)
            .m_20699_(0.6F, 1.8F).m_20712_("minecraft:player");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final ResourceLocation id;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, ResourceLocation id) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.id = id;
    }

    /** Looks a type up by its id ("minecraft:ender_dragon", "nightfall_invade:aureon"). */
    public static synchronized Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        return location == null ? Optional.empty() : Optional.ofNullable(BY_ID.get(location.toString()));
    }

    public static ResourceLocation m_20613_(EntityType<?> type) {
        return type.id;
    }

    @Nullable
    public T m_20615_(Level level) {
        // The factory is called without the game's check that the type is enabled by the level's
        // feature flags, which makes the game's create return null for a disabled type.
        return factory.m_20721_(this, level);
    }

    public MobCategory m_20674_() {
        return category;
    }

    public float m_20678_() {
        return width;
    }

    public float m_20679_() {
        return height;
    }

    public String m_20675_() {
        return "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return tag.contains(id);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            ResourceLocation location = ResourceLocation.parse(id);
            EntityType<T> type = new EntityType<>(factory, category, width, height, location);
            synchronized (EntityType.class) {
                BY_ID.put(location.toString(), type);
            }
            return type;
        }
    }
}
