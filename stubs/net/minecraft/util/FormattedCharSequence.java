// Stand-in for the game's FormattedCharSequence: one line of display text, ready to draw.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
