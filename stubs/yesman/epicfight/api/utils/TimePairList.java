// Stand-in for Epic Fight's TimePairList: [begin, end) windows in animation seconds.
package yesman.epicfight.api.utils;

public class TimePairList {
    private final float[] times;

    private TimePairList(float[] times) {
        this.times = times;
    }

    /** Takes begin/end pairs: create(0.0F, 1.5F, 2.0F, 3.0F). */
    public static TimePairList create(float... times) {
        if (times.length % 2 != 0) {
            throw new IllegalArgumentException("Time pairs need an even count");
        }
        return new TimePairList(times.clone());
    }

    public boolean isTimeInPairs(float time) {
        for (int i = 0; i < this.times.length; i += 2) {
            if (time >= this.times[i] && time < this.times[i + 1]) {
                return true;
            }
        }
        return false;
    }
}
