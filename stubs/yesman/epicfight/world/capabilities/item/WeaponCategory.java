// Stand-in for Epic Fight's WeaponCategory: a key for a kind of weapon.
package yesman.epicfight.world.capabilities.item;

public interface WeaponCategory {
}
