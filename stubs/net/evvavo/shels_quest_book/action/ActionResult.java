// Replacement for the quest book's ActionResult: what a dialogue action tells the session to do next.
package net.evvavo.shels_quest_book.action;

public record ActionResult(Type type, String target) {
    public enum Type {
        /** Run the next action of the choice. */
        NEXT,
        /** Move to the node named by target. */
        GOTO,
        CLOSE,
        /** Stop; the session stays on its node. */
        FAILED
    }

    public static ActionResult next() {
        return new ActionResult(Type.NEXT, "");
    }

    public static ActionResult goTo(String node) {
        return new ActionResult(Type.GOTO, node);
    }

    public static ActionResult close() {
        return new ActionResult(Type.CLOSE, "");
    }

    public static ActionResult failed() {
        return new ActionResult(Type.FAILED, "");
    }
}
