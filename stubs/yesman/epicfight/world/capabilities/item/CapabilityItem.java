// Stand-in for Epic Fight's CapabilityItem: the weapon categories and styles that key weapon-dependent motions.
package yesman.epicfight.world.capabilities.item;

public class CapabilityItem {
    public enum WeaponCategories implements WeaponCategory {
        FIST, SWORD, LONGSWORD
    }

    public enum Styles implements Style {
        COMMON, ONE_HAND, TWO_HAND
    }
}
