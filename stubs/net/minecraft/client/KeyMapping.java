// Stand-in for the game's KeyMapping: a named key binding that counts its presses until the client consumes them.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private int clickCount;

    /** The default key and the category only serve the controls screen, which the stand-in client lacks. */
    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
    }

    /** Host-facing: one press of the key, as the keyboard handler counts it. */
    public void click() {
        ++clickCount;
    }

    /** True once per press not yet consumed. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        --clickCount;
        return true;
    }

    public String m_90860_() {
        return name;
    }
}
