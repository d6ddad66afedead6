// Stand-in for the game's MutableComponent: a component with appendable siblings and formatting.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formatting = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** Host-facing: the translation key, or null for literal text. */
    public String getKey() {
        return key;
    }

    /** Host-facing: the translation arguments (empty for literal text). */
    public Object[] getArgs() {
        return args;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(key != null ? key : text);
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        // The format is appended to a list, so repeats and earlier colors are kept side by side,
        // unlike the game, which folds each format into the component's style, where a later color
        // replaces an earlier one.
        formatting.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        Collections.addAll(formatting, formats);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.siblings.equals(siblings) && c.formatting.equals(formatting);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), siblings, formatting);
    }

    /** Network form used by FriendlyByteBuf: text/key, args, formatting, siblings. */
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeBoolean(key != null);
        buf.m_130070_(key != null ? key : text);
        buf.m_130130_(args.length);
        for (Object arg : args) {
            buf.writeBoolean(arg instanceof Component);
            if (arg instanceof Component c) buf.m_130083_(c);
            else buf.m_130070_(String.valueOf(arg));
        }
        buf.m_236828_(formatting, FriendlyByteBuf::m_130068_);
        buf.m_236828_(siblings, FriendlyByteBuf::m_130083_);
    }

    public static MutableComponent readFrom(FriendlyByteBuf buf) {
        boolean translatable = buf.readBoolean();
        String value = buf.m_130277_();
        Object[] args = new Object[buf.m_130242_()];
        for (int i = 0; i < args.length; i++) args[i] = buf.readBoolean() ? buf.m_130238_() : buf.m_130277_();
        MutableComponent component = translatable ? new MutableComponent(null, value, args) : new MutableComponent(value, null, args);
        component.formatting.addAll(buf.m_236845_(b -> b.m_130066_(ChatFormatting.class)));
        component.siblings.addAll(buf.m_236845_(FriendlyByteBuf::m_130238_));
        return component;
    }
}
