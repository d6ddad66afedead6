// Stand-in for the game's ListTag: an NBT list whose elements all share one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public byte m_7264_() {
        return type;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    private void check(Tag tag) {
        if (list.isEmpty()) type = tag.m_7060_();
        else if (tag.m_7060_() != type)
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
    }

    @Override
    public Tag set(int index, Tag tag) {
        if (list.size() > 1 && tag.m_7060_() != type) throw new UnsupportedOperationException("Mixed list types");
        // With a single element, any type is accepted here and becomes the list's type; the game
        // keeps the type it has and throws on a different one.
        if (list.size() == 1) type = tag.m_7060_();
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        check(tag);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag removed = list.remove(index);
        if (list.isEmpty()) type = 0;
        return removed;
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public ListTag m_6458_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.m_6458_());
        return copy;
    }

    @Override
    public String m_7916_() {
        return toString();
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : type);
        out.writeInt(list.size());
        for (Tag tag : list) tag.m_6434_(out);
    }

    @Override
    public String toString() {
        return list.stream().map(Tag::m_7916_).map(s -> type == 8 ? StringTag.quote(s) : s)
                .collect(Collectors.joining(",", "[", "]"));
    }
}
