package net.evvavo.nightfall_invade.entity.misc.blood_slash;

import net.evvavo.nightfall_invade.assets.NFIArmatures;
import net.evvavo.nightfall_invade.assets.NFIFaction;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class BloodSlashPatch extends MobPatch<BloodSlashEntity> {

    public BloodSlashPatch() {
        super(NFIFaction.NFII_NO_ALIVE);
    }

    /** The slash is posed on its own armature, not the biped one. */
    @Override
    public Armature getArmature() {
        return NFIArmatures.BLOOD_SLASH_ARMATURE.get();
    }
}
