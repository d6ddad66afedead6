// Replacement for the quest book's AuthoringParameter: one editable parameter of a reward or action type.
package net.evvavo.shels_quest_book.api.authoring;

public record AuthoringParameter(String name, int defaultValue, boolean required) {
    public static AuthoringParameter parameter(String name, int defaultValue) {
        return new AuthoringParameter(name, defaultValue, false);
    }

    public AuthoringParameter requiredValue() {
        return new AuthoringParameter(name, defaultValue, true);
    }
}
