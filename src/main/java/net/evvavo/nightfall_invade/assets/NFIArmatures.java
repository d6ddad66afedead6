/*
 * Declares the accessor for the blood slash armature, built with Armature::new from the
 * nightfall_invade entity/blood_slash path.
 */
package net.evvavo.nightfall_invade.assets;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.gameasset.Armatures;

public class NFIArmatures {
    public static Armatures.ArmatureAccessor<Armature> BLOOD_SLASH_ARMATURE = Armatures.ArmatureAccessor.create("nightfall_invade", "entity/blood_slash", Armature::new);

}
