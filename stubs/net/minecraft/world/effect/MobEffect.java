// Stand-in for the game's MobEffect: category, colour, per-tick behaviour and attribute modifiers.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    // Every effect gets an index in creation order; saved effect tags refer to it as "Id".
    private static final List<MobEffect> ALL = new ArrayList<>();

    private final MobEffectCategory category;
    private final int color;
    private final int index;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
        synchronized (ALL) {
            this.index = ALL.size();
            ALL.add(this);
        }
    }

    static MobEffect byIndex(int index) {
        synchronized (ALL) {
            return index >= 0 && index < ALL.size() ? ALL.get(index) : null;
        }
    }

    int index() {
        return index;
    }

    /** Called each tick for which m_6584_ is true. */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** Whether m_6742_ runs on this tick (duration is the remaining duration). */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    public MobEffectCategory m_19483_() {
        return category;
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    /** Adds this effect's modifiers, scaled by amplifier + 1. */
    public void m_6385_(LivingEntity entity, int amplifier) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance == null) return;
            instance.m_22120_(modifier.m_22209_());
            instance.m_22118_(new AttributeModifier(modifier.m_22209_(), modifier.m_22214_(),
                    modifier.m_22218_() * (amplifier + 1), modifier.m_22217_()));
        });
    }

    public void m_6386_(LivingEntity entity, int amplifier) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance != null) instance.m_22120_(modifier.m_22209_());
        });
    }
}
