// Stand-in for Epic Fight's ExtendableEnumManager: mods register their enum classes (mod constructor), the library loads them
// at common setup; each constant numbers itself with assign(this) in its constructor.
package yesman.epicfight.api.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExtendableEnumManager<T extends ExtendableEnum> {
    private final String enumName;
    private final Map<String, Class<? extends T>> enums = new TreeMap<>();
    private final List<T> values = new ArrayList<>();

    public ExtendableEnumManager(String enumName) {
        this.enumName = enumName;
    }

    public void registerEnumCls(String modid, Class<? extends T> cls) {
        if (this.enums.putIfAbsent(modid, cls) != null) {
            throw new IllegalStateException(modid + " already registered a " + this.enumName + " enum");
        }
    }

    /** Initialises the registered classes in mod id order, so their constants assign themselves. */
    public void loadEnum() {
        this.enums.values().forEach(Class::getEnumConstants);
    }

    public int assign(T value) {
        this.values.add(value);
        return this.values.size() - 1;
    }

    /** Every constant loaded so far, by universal ordinal. */
    public List<T> universalValues() {
        return Collections.unmodifiableList(this.values);
    }
}
