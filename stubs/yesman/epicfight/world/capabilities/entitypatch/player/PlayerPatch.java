// Stand-in for Epic Fight's PlayerPatch: a player's patch (the client's own player gets a plain one; server players the ServerPlayerPatch),
// with one skill container per registered skill slot; the server ticks their cooldowns.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import yesman.epicfight.skill.SkillCategory;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private final Map<SkillSlot, SkillContainer> skillContainers = new LinkedHashMap<>();

    @Override
    public void onConstructed(T entity) {
        super.onConstructed(entity);
        for (SkillSlot slot : SkillSlot.ENUM_MANAGER.universalValues()) {
            this.skillContainers.put(slot, new SkillContainer(this));
        }
    }

    public SkillContainer getSkill(SkillSlot slot) {
        return this.skillContainers.get(slot);
    }

    /** The container of the first slot holding the category, or null. */
    public SkillContainer getSkillContainerFor(SkillCategory category) {
        return this.skillContainers.entrySet().stream().filter(entry -> entry.getKey().category() == category)
                .map(Map.Entry::getValue).findFirst().orElse(null);
    }

    @Override
    protected void serverTick(LivingEvent.LivingTickEvent event) {
        super.serverTick(event);
        for (SkillContainer container : this.skillContainers.values()) {
            if (container.getSkill() != null) {
                container.getSkill().updateContainer(container);
            }
        }
    }
}
