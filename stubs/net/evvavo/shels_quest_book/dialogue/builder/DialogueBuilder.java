// Replacement for the quest book's DialogueBuilder: fluent construction of a dialogue template.
package net.evvavo.shels_quest_book.dialogue.builder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.evvavo.shels_quest_book.action.ActionContext;
import net.evvavo.shels_quest_book.action.DialogueAction;
import net.evvavo.shels_quest_book.content.callback.LifecycleCallbacks;
import net.evvavo.shels_quest_book.dialogue.model.Dialogue;
import net.evvavo.shels_quest_book.dialogue.model.DialogueTemplate;
import net.evvavo.shels_quest_book.dialogue.text.DialogueTextContext;

public final class DialogueBuilder {
    private final String speaker;
    private String entry = "";
    private Function<DialogueTextContext, String> entryResolver;
    private final Map<String, Dialogue.Node> nodes = new LinkedHashMap<>();

    private DialogueBuilder(String speaker) {
        this.speaker = speaker;
    }

    /** Nodes without a speaker key show the speaking entity's name. */
    public static DialogueBuilder create() {
        return new DialogueBuilder("");
    }

    public static DialogueBuilder create(String speaker) {
        return new DialogueBuilder(speaker);
    }

    public DialogueBuilder entryNode(String node) {
        this.entry = node;
        return this;
    }

    public DialogueBuilder entryNode(Function<DialogueTextContext, String> resolver) {
        this.entryResolver = resolver;
        return this;
    }

    public DialogueBuilder node(String id, Consumer<NodeBuilder> body) {
        NodeBuilder node = new NodeBuilder();
        body.accept(node);
        nodes.put(id, new Dialogue.Node(speaker, node.messages, node.choices));
        return this;
    }

    public DialogueTemplate build() {
        return new DialogueTemplate(new Dialogue(entry, nodes, LifecycleCallbacks.EMPTY, "", entryResolver));
    }

    public static final class NodeBuilder {
        private final List<String> messages = new ArrayList<>();
        private final List<Dialogue.Choice> choices = new ArrayList<>();

        public NodeBuilder messages(String... keys) {
            messages.addAll(List.of(keys));
            return this;
        }

        public NodeBuilder choice(String text, Consumer<ChoiceBuilder> body) {
            ChoiceBuilder choice = new ChoiceBuilder();
            body.accept(choice);
            choices.add(new Dialogue.Choice(text, choice.actions));
            return this;
        }

        /** A choice that closes the dialogue. */
        public NodeBuilder close(String text) {
            return choice(text, ChoiceBuilder::close);
        }
    }

    public static final class ChoiceBuilder {
        private final List<DialogueAction> actions = new ArrayList<>();

        public ChoiceBuilder goTo(String node) {
            actions.add(DialogueAction.goTo(node));
            return this;
        }

        public ChoiceBuilder close() {
            actions.add(DialogueAction.close());
            return this;
        }

        public ChoiceBuilder onClick(Consumer<ActionContext> action) {
            actions.add(DialogueAction.custom(action));
            return this;
        }
    }
}
