/*
 * Immutable description of one blood slash warning: an offset, a direction, a length and two
 * progress samples stamped with the game time of their update. toTag and fromTag map every
 * component to and from a CompoundTag under matching keys. progress blends between the two
 * samples.
 */
package net.evvavo.nightfall_invade.entity.scarlet_hunter;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * updatedAt is compared directly with the gameTime passed to progress, so both must come from the
 * same clock.
 */
public record BloodSlashWarning(long id,Vec3 offset, float yaw, float pitch, float length, long updatedAt,
                                float previousProgress, float currentProgress){

    /**
     * The offset is split into offsetX, offsetY and offsetZ doubles, and fromTag must read back
     * exactly these key names.
     */
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("id",this.id);
        tag.m_128347_("offsetX", this.offset.f_82479_);
        tag.m_128347_("offsetY", this.offset.f_82480_);
        tag.m_128347_("offsetZ", this.offset.f_82481_);
        tag.m_128350_("yaw", this.yaw);
        tag.m_128350_("pitch", this.pitch);
        tag.m_128350_("length", this.length);
        tag.m_128356_("updatedAt", this.updatedAt);
        tag.m_128350_("previousProgress", this.previousProgress);
        tag.m_128350_("currentProgress", this.currentProgress);
        return tag;
    }

    public static BloodSlashWarning fromTag(CompoundTag tag) {
        return new BloodSlashWarning(
                tag.m_128454_("id"),
                new Vec3(tag.m_128459_("offsetX"), tag.m_128459_("offsetY"), tag.m_128459_("offsetZ")),
                tag.m_128457_("yaw"),
                tag.m_128457_("pitch"),
                tag.m_128457_("length"),
                tag.m_128454_("updatedAt"),
                tag.m_128457_("previousProgress"),
                tag.m_128457_("currentProgress")
        );
    }

    public float progress(double gameTime) {
        // The time since updatedAt, bounded to 0.0f and 1.0f, becomes the blend weight; a gameTime
        // before updatedAt gives 0, and one tick or more after gives 1.
        float partialTick = Mth.m_14036_((float) (gameTime - this.updatedAt), 0.0f, 1.0f);
        // Blends previousProgress toward currentProgress by that weight. For example, previous
        // 0.2, current 0.6, gameTime 100.5 and updatedAt 100 give 0.2 + 0.5 × 0.4 = 0.4.
        return Mth.m_14179_(partialTick, this.previousProgress, this.currentProgress);
    }

}
