// Stand-in for Epic Fight's Style: how a weapon is held (one hand, two hands, ...).
package yesman.epicfight.world.capabilities.item;

public interface Style {
}
