// Stand-in for Epic Fight's skill registration event: posted on the mod bus at common setup; mods build their skills through it.
package yesman.epicfight.api.forgeevent;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;

public class SkillBuildEvent extends Event {
    /** Builds and registers the skill namespace:name from a fresh builder. */
    public <T extends Skill> T build(String namespace, String name, Function<SkillBuilder<T>, T> constructor) {
        T skill = constructor.apply(new SkillBuilder<>(ResourceLocation.fromNamespaceAndPath(namespace, name)));
        Skill.register(skill);
        return skill;
    }
}
