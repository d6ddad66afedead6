/*
 * Holds the eased rotation and the displayed fill progress for one warning, refreshed by update
 * each frame.
 */
package net.evvavo.nightfall_invade.entity.scarlet_hunter.client;

import net.evvavo.nightfall_invade.entity.scarlet_hunter.BloodSlashWarning;

class WarningRenderState {

    private final WarningRotation rotation;
    private float progress;

    WarningRenderState(BloodSlashWarning warning, double gameTime) {
        this.rotation = new WarningRotation(warning.yaw(), warning.pitch(), gameTime);
        update(warning, gameTime);
    }

    void update(BloodSlashWarning warning, double gameTime) {
        rotation.update(warning.yaw(), warning.pitch(), gameTime);
        // Shown progress only rises: a lower value from the warning leaves the fill as it is.
        progress = Math.max(progress, warning.progress(gameTime));
    }

    WarningRotation rotation() {
        return rotation;
    }

    float progress() {
        return progress;
    }
}
