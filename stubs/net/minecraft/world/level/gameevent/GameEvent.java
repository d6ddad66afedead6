// Stand-in for the game's GameEvent: a named world event (vibrations are not modelled).
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_223706_ = new GameEvent("entity_damage");

    private final String name;

    public GameEvent(String name) {
        this.name = name;
    }
}
