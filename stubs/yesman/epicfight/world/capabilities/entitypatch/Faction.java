// Stand-in for Epic Fight's Faction: the side a mob patch belongs to (Factions holds the built-in ones; mods add their own enums).
package yesman.epicfight.world.capabilities.entitypatch;

public interface Faction {
}
