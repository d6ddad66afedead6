// Replacement for the quest book's DialogueAction: a step run when a dialogue choice is picked, with the built-in actions.
package net.evvavo.shels_quest_book.action;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.api.authoring.AuthoringParameter;

public abstract class DialogueAction {

    public abstract String type();

    /** A terminal action ends its choice: it must be the last action of the list. */
    public boolean terminal() {
        return false;
    }

    public abstract List<AuthoringParameter> editorParameters();

    protected abstract JsonObject writeParameters();

    public abstract ActionResult execute(ActionContext context);

    public static DialogueAction flag(String name, boolean value) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("flag", name);
        parameters.addProperty("value", value);
        return new Builtin("flag", false, parameters, context -> {
            QuestApi.progress(context.player()).setFlag(name, value);
            return ActionResult.next();
        });
    }

    public static DialogueAction goTo(String node) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("node", node);
        return new Builtin("goto", true, parameters, context -> ActionResult.goTo(node));
    }

    /** Fails (stopping the choice) when any of the quests could not be accepted. */
    public static DialogueAction accept(String... quests) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("quests", String.join(",", quests));
        return new Builtin("accept", false, parameters, context -> {
            boolean all = true;
            for (String quest : quests) {
                all &= QuestApi.accept(context.player(), quest);
            }
            return all ? ActionResult.next() : ActionResult.failed();
        });
    }

    /** Completes a READY quest; fails otherwise. */
    public static DialogueAction confirm(String quest) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("quest", quest);
        return new Builtin("confirm", false, parameters,
                context -> QuestApi.confirm(context.player(), quest) ? ActionResult.next() : ActionResult.failed());
    }

    public static DialogueAction close() {
        return new Builtin("close", true, new JsonObject(), context -> ActionResult.close());
    }

    public static DialogueAction custom(Consumer<ActionContext> run) {
        return new Builtin("custom", false, new JsonObject(), context -> {
            run.accept(context);
            return ActionResult.next();
        });
    }

    private static final class Builtin extends DialogueAction {
        private final String type;
        private final boolean terminal;
        private final JsonObject parameters;
        private final Function<ActionContext, ActionResult> run;

        Builtin(String type, boolean terminal, JsonObject parameters, Function<ActionContext, ActionResult> run) {
            this.type = type;
            this.terminal = terminal;
            this.parameters = parameters;
            this.run = run;
        }

        @Override
        public String type() {
            return type;
        }

        @Override
        public boolean terminal() {
            return terminal;
        }

        @Override
        public List<AuthoringParameter> editorParameters() {
            return List.of();
        }

        @Override
        protected JsonObject writeParameters() {
            return parameters.deepCopy();
        }

        @Override
        public ActionResult execute(ActionContext context) {
            return run.apply(context);
        }
    }
}
