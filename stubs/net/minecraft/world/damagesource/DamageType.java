// Stand-in for the game's DamageType: the kind of a damage source (its message id).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
