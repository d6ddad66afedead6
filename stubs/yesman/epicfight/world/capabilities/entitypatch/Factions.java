// Stand-in for Epic Fight's Factions: the built-in mob factions.
package yesman.epicfight.world.capabilities.entitypatch;

public enum Factions implements Faction {
    NEUTRAL
}
