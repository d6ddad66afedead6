// Stand-in for Epic Fight's ExtendableEnum: an enum constant that mods can add to a library enum, numbered across mods.
package yesman.epicfight.api.utils;

public interface ExtendableEnum {
    /** The constant's number among every registered mod's constants of the same manager. */
    int universalOrdinal();
}
