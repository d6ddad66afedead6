// Stand-in for the game's Component: chat text, literal or by translation key (keys are kept, never translated).
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    /** Literal text, or the translation key itself, followed by the siblings' strings. */
    String getString();

    default FormattedCharSequence m_7532_() {
        String text = getString();
        return () -> text;
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }
}
