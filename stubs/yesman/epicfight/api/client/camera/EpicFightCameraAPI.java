// Stand-in for Epic Fight's EpicFightCameraAPI: the client camera's lock-on state (the entity focused and whether it is locked).
package yesman.epicfight.api.client.camera;

import net.minecraft.world.entity.LivingEntity;

public class EpicFightCameraAPI {
    private static final EpicFightCameraAPI INSTANCE = new EpicFightCameraAPI();

    private LivingEntity focusingEntity;
    private boolean lockingOnTarget;

    public static EpicFightCameraAPI getInstance() {
        return INSTANCE;
    }

    /** Locking needs a focused entity; unlocking clears the focus. */
    public void setLockOn(boolean flag) {
        if (flag && this.focusingEntity != null) {
            this.lockingOnTarget = true;
            this.sendTargeting(this.focusingEntity);
        } else if (!flag) {
            this.lockingOnTarget = false;
            this.focusingEntity = null;
            this.sendTargeting(null);
        }
    }

    public boolean isLockingOnTarget() {
        return this.lockingOnTarget;
    }

    public LivingEntity getFocusingEntity() {
        return this.focusingEntity;
    }

    /** Tells the server the locked target (null when unlocked); in the stand-in the ControllEngine sends it with the next client tick. */
    protected void sendTargeting(LivingEntity entitylivingbase) {
    }
}
