// Stand-in for Epic Fight's Skill: a registered player skill (category, activation, resource, stacks) executed from a skill container.
package yesman.epicfight.skill;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class Skill {
    private static final Map<ResourceLocation, Skill> REGISTRY = new LinkedHashMap<>();

    protected final ResourceLocation registryName;
    protected final SkillCategory category;
    protected final ActivateType activateType;
    protected final Resource resource;
    /** The resource needed to regain one stack (the cooldown, for COOLDOWN skills). */
    protected float consumption;
    protected int maxStackSize = 1;

    public Skill(SkillBuilder<? extends Skill> builder) {
        this.registryName = builder.registryName;
        this.category = builder.category;
        this.activateType = builder.activateType;
        this.resource = builder.resource;
    }

    public static void register(Skill skill) {
        if (REGISTRY.putIfAbsent(skill.registryName, skill) != null) {
            throw new IllegalStateException("Skill " + skill.registryName + " is registered twice");
        }
    }

    public static Skill byName(ResourceLocation registryName) {
        return REGISTRY.get(registryName);
    }

    public ResourceLocation getRegistryName() {
        return this.registryName;
    }

    public SkillCategory getCategory() {
        return this.category;
    }

    public float getConsumption() {
        return this.consumption;
    }

    public int getMaxStack() {
        return this.maxStackSize;
    }

    public boolean canExecute(SkillContainer container) {
        return true;
    }

    /** One tick of the slot holding this skill: a COOLDOWN skill under its max stack regains one resource a second. */
    public void updateContainer(SkillContainer container) {
        if (this.resource == Resource.COOLDOWN && container.getStack() < this.maxStackSize) {
            container.setResource(container.getResource() + 0.05F);
        }
    }

    /** Runs the skill on the server; args carries what the client sent. */
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
    }

    public void setStackSynchronize(SkillContainer container, int stack) {
        container.setStack(stack);
    }

    public ResourceLocation getSkillTexture() {
        return ResourceLocation.fromNamespaceAndPath(this.registryName.m_135827_(), "textures/gui/skills/" + this.registryName.m_135815_() + ".png");
    }

    public enum ActivateType {
        ONE_SHOT, DURATION, DURATION_INFINITE, TOGGLE
    }

    public enum Resource {
        NONE, WEAPON_CHARGE, COOLDOWN, STAMINA
    }
}
