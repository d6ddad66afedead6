// Replacement for the quest book's LifecycleCallbacks: hooks a dialogue runs when its session opens and closes.
package net.evvavo.shels_quest_book.content.callback;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

public record LifecycleCallbacks(Consumer<ServerPlayer> onOpen, Consumer<ServerPlayer> onClose) {
    public static final LifecycleCallbacks EMPTY = new LifecycleCallbacks(player -> {
    }, player -> {
    });
}
