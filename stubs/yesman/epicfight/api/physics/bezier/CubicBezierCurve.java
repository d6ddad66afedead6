// Stand-in for Epic Fight's CubicBezierCurve: a smooth curve through control points (Catmull-Rom segments as cubic Beziers).
package yesman.epicfight.api.physics.bezier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public class CubicBezierCurve {
    /**
     * Points on the curve from points[start] to points[end]: interpolateCount per segment, both ends included.
     * Neighbours outside the list repeat the end points.
     */
    public static List<Vec3> getBezierInterpolatedPoints(List<Vec3> points, int start, int end, int interpolateCount) {
        List<Vec3> result = new ArrayList<>();
        int last = points.size() - 1;
        for (int i = start; i < end; i++) {
            Vec3 p0 = points.get(Math.max(i - 1, 0));
            Vec3 p1 = points.get(i);
            Vec3 p2 = points.get(Math.min(i + 1, last));
            Vec3 p3 = points.get(Math.min(i + 2, last));
            // Bezier control points of the Catmull-Rom segment p1 -> p2.
            Vec3 c1 = p1.m_82549_(p2.m_82546_(p0).m_82490_(1.0D / 6.0D));
            Vec3 c2 = p2.m_82546_(p3.m_82546_(p1).m_82490_(1.0D / 6.0D));
            for (int k = 0; k < interpolateCount; k++) {
                result.add(bezier(p1, c1, c2, p2, (double) k / interpolateCount));
            }
        }
        result.add(points.get(end));
        return result;
    }

    private static Vec3 bezier(Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3, double t) {
        double u = 1.0D - t;
        return p0.m_82490_(u * u * u).m_82549_(p1.m_82490_(3 * u * u * t)).m_82549_(p2.m_82490_(3 * u * t * t)).m_82549_(p3.m_82490_(t * t * t));
    }
}
