// Stand-in for the game's NBT Tag: the common type of every NBT value (type id, copy, text form, binary write).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /** Type id: 1 byte .. 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    byte m_7060_();

    Tag m_6458_();

    String m_7916_();

    void m_6434_(DataOutput out) throws IOException;
}
