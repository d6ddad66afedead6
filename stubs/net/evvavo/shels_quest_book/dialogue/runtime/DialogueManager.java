// Replacement for the quest book's DialogueManager: registered dialogues and action types, and one open session per player.
package net.evvavo.shels_quest_book.dialogue.runtime;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.evvavo.shels_quest_book.action.ActionContext;
import net.evvavo.shels_quest_book.action.ActionResult;
import net.evvavo.shels_quest_book.action.DialogueAction;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.api.event.DialogueActionRegistrationEvent;
import net.evvavo.shels_quest_book.client.dialogue.screen.DialogueScreen;
import net.evvavo.shels_quest_book.dialogue.model.Dialogue;
import net.evvavo.shels_quest_book.dialogue.text.DialogueMessage;
import net.evvavo.shels_quest_book.dialogue.text.DialogueTextContext;

public final class DialogueManager {
    /** Registered dialogues by id; the factory builds the dialogue for a player when a session opens and after each move. */
    public static final Map<String, Registered> DIALOGUES = new LinkedHashMap<>();
    public static final Map<String, ActionType> ACTION_TYPES = new LinkedHashMap<>();
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private DialogueManager() {
    }

    public record Registered(String title, Function<ServerPlayer, Dialogue> factory) {
    }

    public record ActionType(DialogueAction defaultAction,
                             Function<DialogueActionRegistrationEvent.ActionConfig, DialogueAction> factory) {
    }

    /** A configured instance of a registered action type (the default instance when fields is null); null if unknown. */
    public static DialogueAction action(String type, JsonObject fields) {
        ActionType registered = ACTION_TYPES.get(type);
        if (registered == null) return null;
        return fields == null ? registered.defaultAction() : registered.factory().apply(new DialogueActionRegistrationEvent.ActionConfig(fields));
    }

    /** Opens the dialogue at its entry node, closing any session the player had; false if the id is unknown. */
    public static boolean open(ServerPlayer player, String id, Entity speaker) {
        Registered registered = DIALOGUES.get(id);
        if (registered == null) {
            return false;
        }
        Session previous = SESSIONS.get(player.m_20148_());
        if (previous != null) {
            close(previous);
        }
        Dialogue dialogue = registered.factory().apply(player);
        Session session = new Session(player, id, registered.factory(), dialogue, speaker, dialogue.title().isEmpty() ? registered.title() : dialogue.title());
        SESSIONS.put(player.m_20148_(), session);
        dialogue.callbacks().onOpen().accept(player);
        session.enter(dialogue.entry(session.context));
        return true;
    }

    /** The player's open session, or null. */
    public static Session session(ServerPlayer player) {
        return SESSIONS.get(player.m_20148_());
    }

    /**
     * Picks choice index of the current node as a click would (index 0 continues a node without choices): the node's
     * actions run, then the choice's, until one moves, closes or fails. A move builds the dialogue again from the
     * player's progress and shows the target node of the fresh one. Returns false when nothing could be picked.
     */
    public static boolean choose(ServerPlayer player, int index) {
        Session session = session(player);
        if (session == null) {
            return false;
        }
        Dialogue.Node node = session.current();
        List<DialogueAction> actions = new ArrayList<>(node.actions());
        if (node.choices().isEmpty()) {
            if (index != 0) return false;
            actions.add(node.next().isEmpty() ? DialogueAction.close() : DialogueAction.goTo(node.next()));
        } else {
            if (index < 0 || index >= node.choices().size() || !node.choices().get(index).enabled()) return false;
            actions.addAll(node.choices().get(index).actions());
        }
        ActionContext context = new ActionContext(player, session, session.speaker);
        for (DialogueAction action : actions) {
            ActionResult result = action.execute(context);
            if (session.closed) {
                return true;
            }
            switch (result.type()) {
                case FAILED:
                    return false;
                case CLOSE:
                    close(session);
                    return true;
                case GOTO:
                    session.dialogue = session.factory.apply(player);
                    session.enter(result.target());
                    return true;
                default:
                    break;
            }
        }
        return true;
    }

    /** Closes the player's session, as closing the screen would. */
    public static void close(ServerPlayer player) {
        Session session = session(player);
        if (session != null) {
            close(session);
        }
    }

    /** Runs task once the session has closed; false when the session is not the player's open one. */
    public static boolean afterClose(ServerPlayer player, Session session, Runnable task) {
        if (session == null || session.closed || SESSIONS.get(player.m_20148_()) != session) {
            return false;
        }
        session.afterClose.add(task);
        return true;
    }

    private static void close(Session session) {
        if (session.closed) {
            return;
        }
        session.closed = true;
        SESSIONS.remove(session.player.m_20148_(), session);
        session.dialogue.callbacks().onClose().accept(session.player);
        QuestApi.countDialogue(session.player, session.dialogueId);
        session.afterClose.forEach(Runnable::run);
        DialogueScreen.update(session.player);
    }

    public static final class Session {
        private final ServerPlayer player;
        private final String dialogueId;
        private final Function<ServerPlayer, Dialogue> factory;
        private Dialogue dialogue;
        private final Entity speaker;
        private final Component title;
        private final DialogueTextContext context;
        private final List<Runnable> afterClose = new ArrayList<>();
        private String node = "";
        private boolean closed;

        private Session(ServerPlayer player, String dialogueId, Function<ServerPlayer, Dialogue> factory, Dialogue dialogue,
                        Entity speaker, String title) {
            this.player = player;
            this.dialogueId = dialogueId;
            this.factory = factory;
            this.dialogue = dialogue;
            this.speaker = speaker;
            this.title = Component.m_237115_(title);
            this.context = new DialogueTextContext(player, dialogueId);
        }

        /** Moves to the node and marks it read; an unknown node closes the session. */
        private void enter(String id) {
            if (!dialogue.nodes().containsKey(id)) {
                close(this);
                return;
            }
            node = id;
            context.markRead(id);
            DialogueScreen.update(player);
        }

        private Dialogue.Node current() {
            return dialogue.nodes().get(node);
        }

        public String dialogueId() {
            return dialogueId;
        }

        public String node() {
            return node;
        }

        public Entity speaker() {
            return speaker;
        }

        public Component title() {
            return title;
        }

        /** The node's speaker key, or the speaking entity's name when the node has none. */
        public Component speakerName() {
            String key = current().speaker();
            return key.isEmpty() && speaker != null ? speaker.m_7755_() : Component.m_237115_(key);
        }

        /** The current node's lines with arguments and dynamic messages resolved. */
        public List<Component> lines() {
            Dialogue.Node current = current();
            Object[] arguments = current.arguments().stream()
                    .map(name -> name.equals("player.name") ? player.m_7755_() : name).toArray();
            List<Component> lines = new ArrayList<>();
            for (int i = 0; i < current.messages().size(); i++) {
                DialogueMessage<?> dynamic = current.dynamic().get(i);
                Object text = dynamic != null ? dynamic.resolve(context) : current.messages().get(i);
                lines.add(text instanceof Component component ? component : Component.m_237110_(String.valueOf(text), arguments));
            }
            return lines;
        }

        public List<Component> choices() {
            return current().choices().stream().map(choice -> (Component) Component.m_237115_(choice.text())).toList();
        }
    }
}
