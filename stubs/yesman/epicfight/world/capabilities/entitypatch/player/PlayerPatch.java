// Stand-in for Epic Fight's PlayerPatch: a player's patch (the client's own player gets a plain one; server players the ServerPlayerPatch).
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
}
