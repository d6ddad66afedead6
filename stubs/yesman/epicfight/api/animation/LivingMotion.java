// Stand-in for Epic Fight's LivingMotion: a key for the looping animation an entity plays while idle, walking, etc.
package yesman.epicfight.api.animation;

public interface LivingMotion {
}
