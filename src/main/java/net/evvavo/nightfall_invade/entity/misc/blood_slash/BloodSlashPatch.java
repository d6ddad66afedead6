package net.evvavo.nightfall_invade.entity.misc.blood_slash;

import net.evvavo.nightfall_invade.assets.NFIFaction;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class BloodSlashPatch extends MobPatch<BloodSlashEntity> {

    public BloodSlashPatch() {
        super(NFIFaction.NFII_NO_ALIVE);
    }
}
