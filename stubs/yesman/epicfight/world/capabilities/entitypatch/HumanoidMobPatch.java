// Stand-in for Epic Fight's HumanoidMobPatch: the patch of a biped mob.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.PathfinderMob;

public abstract class HumanoidMobPatch<T extends PathfinderMob> extends MobPatch<T> {
    protected HumanoidMobPatch(Faction faction) {
        super(faction);
    }
}
