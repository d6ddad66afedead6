// Stand-in for Epic Fight's SkillContainer: a player's slot holding one skill with its stack count and resource.
package yesman.epicfight.skill;

import net.minecraft.network.FriendlyByteBuf;

import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class SkillContainer {
    private final PlayerPatch<?> executor;
    private Skill containingSkill;
    private int stack;
    private float resource;

    public SkillContainer(PlayerPatch<?> executor) {
        this.executor = executor;
    }

    public PlayerPatch<?> getExecutor() {
        return this.executor;
    }

    public Skill getSkill() {
        return this.containingSkill;
    }

    /** Puts the skill in the slot with full stacks. */
    public void setSkill(Skill skill) {
        this.containingSkill = skill;
        this.stack = skill == null ? 0 : skill.getMaxStack();
        this.resource = 0.0F;
    }

    public int getStack() {
        return this.stack;
    }

    public void setStack(int stack) {
        this.stack = Math.max(0, stack);
    }

    public float getResource() {
        return this.resource;
    }

    /** Reaching the skill's consumption gives back one stack (up to the max) and starts the next from zero. */
    public void setResource(float resource) {
        if (this.containingSkill != null && resource >= this.containingSkill.getConsumption() && this.stack < this.containingSkill.getMaxStack()) {
            this.stack++;
            this.resource = 0.0F;
        } else {
            this.resource = resource;
        }
    }

    /** The server's answer to the skill key: the skill runs when the player's state allows skills and the skill can execute. */
    public boolean requestExecute(FriendlyByteBuf args) {
        if (this.containingSkill == null || !this.executor.getEntityState().getState(EntityState.CAN_SKILL_EXECUTION)
                || !this.containingSkill.canExecute(this)) {
            return false;
        }
        this.containingSkill.executeOnServer(this, args);
        return true;
    }

    public float getMaxResource() {
        return this.containingSkill == null ? 0.0F : this.containingSkill.getConsumption();
    }
}
