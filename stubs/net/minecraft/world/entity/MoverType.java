// Stand-in for the game's MoverType: who moved an entity through Entity.m_6478_.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
