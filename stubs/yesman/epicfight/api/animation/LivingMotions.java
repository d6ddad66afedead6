// Stand-in for Epic Fight's LivingMotions: the built-in living motion keys.
package yesman.epicfight.api.animation;

public enum LivingMotions implements LivingMotion {
    IDLE, WALK, RUN, CHASE, FALL, BLOCK, DEATH
}
