// Replacement for the quest book's Dialogue: a tree of nodes with an entry node, walked by a dialogue session.
package net.evvavo.shels_quest_book.dialogue.model;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.evvavo.shels_quest_book.action.DialogueAction;
import net.evvavo.shels_quest_book.content.callback.LifecycleCallbacks;
import net.evvavo.shels_quest_book.dialogue.text.DialogueMessage;
import net.evvavo.shels_quest_book.dialogue.text.DialogueTextContext;

/** entryResolver, when set, picks the entry node per player; title may be "" (the registered title is used). */
public record Dialogue(String entry, Map<String, Node> nodes, LifecycleCallbacks callbacks, String title,
                       Function<DialogueTextContext, String> entryResolver) {

    /** The message key a dynamic line carries; its text comes from the node's dynamic message of that index. */
    public static final String DYNAMIC_MESSAGE = "dialogue.shels_quest_book.dynamic_message";

    public Dialogue {
        nodes = Map.copyOf(nodes);
    }

    public String entry(DialogueTextContext context) {
        return entryResolver == null ? entry : entryResolver.apply(context);
    }

    private static List<DialogueAction> checked(List<DialogueAction> actions) {
        for (int i = 0; i < actions.size() - 1; i++) {
            if (actions.get(i).terminal()) {
                throw new IllegalArgumentException("Terminal action " + actions.get(i).type() + " must come last");
            }
        }
        return List.copyOf(actions);
    }

    /**
     * One step: messages (translation keys, formatted with the resolved arguments, e.g. "player.name"), then the
     * choices; with no choices the player continues to next ("" closes). actions run when the node is left.
     */
    public record Node(String speaker, List<String> messages, List<Choice> choices, String next, List<String> arguments,
                       List<DialogueAction> actions, Map<Integer, DialogueMessage<?>> dynamic) {

        public Node {
            messages = List.copyOf(messages);
            choices = List.copyOf(choices);
            arguments = List.copyOf(arguments);
            actions = checked(actions);
            dynamic = Map.copyOf(dynamic);
        }

        public Node(String speaker, List<String> messages, List<Choice> choices) {
            this(speaker, messages, choices, "");
        }

        public Node(String speaker, List<String> messages, List<Choice> choices, String next) {
            this(speaker, messages, choices, next, List.of(), List.of());
        }

        public Node(String speaker, List<String> messages, List<Choice> choices, String next, List<String> arguments,
                    List<DialogueAction> actions) {
            this(speaker, messages, choices, next, arguments, actions, Map.of());
        }
    }

    /** A button; a disabled one is shown but cannot be picked. */
    public record Choice(String text, List<DialogueAction> actions, boolean enabled) {

        public Choice {
            actions = checked(actions);
        }

        /** Goes to target; "" closes the dialogue. */
        public Choice(String text, String target) {
            this(text, List.of(target.isEmpty() ? DialogueAction.close() : DialogueAction.goTo(target)), true);
        }

        public Choice(String text, List<DialogueAction> actions) {
            this(text, actions, true);
        }
    }
}
