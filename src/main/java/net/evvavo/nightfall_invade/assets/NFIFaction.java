package net.evvavo.nightfall_invade.assets;

import yesman.epicfight.world.capabilities.entitypatch.Faction;

/** The mod's own factions. NFII_NO_ALIVE is for cast objects that are not living fighters. */
public enum NFIFaction implements Faction {
    NFII_NO_ALIVE
}
