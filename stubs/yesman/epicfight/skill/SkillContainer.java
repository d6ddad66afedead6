// Stand-in for Epic Fight's SkillContainer: a player's slot holding one skill with its stack count and resource.
package yesman.epicfight.skill;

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

    public void setResource(float resource) {
        this.resource = resource;
    }

    public float getMaxResource() {
        return this.containingSkill == null ? 0.0F : this.containingSkill.getConsumption();
    }
}
