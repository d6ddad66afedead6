// Stand-in for Epic Fight's EntityPatch: Epic Fight's extra state attached to one entity (its "original").
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public abstract class EntityPatch<T extends Entity> {
    protected T original;

    /** Called when the patch is attached, while the entity is still being constructed. */
    public void onConstructed(T entity) {
        this.original = entity;
    }

    /** Called when the entity joins a level. */
    public void onJoinWorld(T entity, EntityJoinLevelEvent event) {
    }

    /** Called once the entity has joined a level. */
    public void onAddedToWorld() {
    }

    public void onStartTracking(ServerPlayer trackingPlayer) {
    }

    public T getOriginal() {
        return this.original;
    }

    public boolean isLogicalClient() {
        return this.original.m_9236_().f_46443_;
    }

    public boolean overrideRender() {
        return false;
    }

    public OpenMatrix4f getModelMatrix(float partialTicks) {
        return new OpenMatrix4f();
    }
}
