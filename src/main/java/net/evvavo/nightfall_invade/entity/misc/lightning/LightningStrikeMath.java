/*
 * Plain math for lightning strikes: the fill of a warning indicator, and whether a box touches a
 * strike column.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class LightningStrikeMath {
    private LightningStrikeMath() {
    }

    /**
     * Example: strikeAt 100, delay 10, gameTime 95 gives 1-5/10=0.5. The delay is floored at 1 and
     * the result is clamped to [0,1].
     */
    public static float warningProgress(long strikeAt, int delay, double gameTime) {
        return (float) Mth.m_14008_(1.0 - (strikeAt - gameTime) / Math.max(1, delay), 0.0, 1.0);
    }

    public static boolean intersectsColumn(Vec3 center, double radius, double height, AABB box) {
        // Rejects boxes outside the column's vertical span, then tests the box point nearest the
        // center horizontally against the radius.
        if (box.f_82292_ < center.f_82480_ || box.f_82289_ > center.f_82480_ + height) {
            return false;
        }

        double x = Mth.m_14008_(center.f_82479_, box.f_82288_, box.f_82291_) - center.f_82479_;
        double z = Mth.m_14008_(center.f_82481_, box.f_82290_, box.f_82293_) - center.f_82481_;
        return x * x + z * z <= radius * radius;
    }
}
