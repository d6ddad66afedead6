/*
 * Base for the lightning combat arts: the constructor fixes a one-shot, cooldown-driven skill with
 * one stack and the given cooldown as its consumption. canExecute and executeOnServer together
 * gate and spend that stack, skipping both when m_7500_ is true for the executor's original
 * entity. drawOnGui shows the icon, plus the remaining cooldown while the stack is below its
 * maximum.
 */
package net.evvavo.nightfall_invade.skill;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.evvavo.nightfall_invade.assets.NFISkillCategories;

import yesman.epicfight.client.gui.BattleModeGui;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;

/**
 * Base skill for the lightning player combat arts. Holds a single stack that
 * recharges over the cooldown; a non-creative player consumes it on use, while
 * creative players can always activate.
 */
public abstract class LightningCombatArtSkill extends Skill {
    protected LightningCombatArtSkill(SkillBuilder<? extends Skill> builder, float fullCooldown) {
        super(builder.setCategory(NFISkillCategories.NFI_COMBAT_ART)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.COOLDOWN));
        this.consumption = fullCooldown;
        this.maxStackSize = 1;
    }

    /**
     * Any stack above zero allows use; with m_7500_ true the stack is not checked.
     */
    public boolean canExecute(SkillContainer container) {
        return container.getExecutor().getOriginal().m_7500_() || container.getStack() > 0;
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        super.executeOnServer(container, args);

        // The stack > 0 test keeps the count from going negative, so one stack drops from 1 to 0
        // and a zero stack stays 0.
        if (!container.getExecutor().getOriginal().m_7500_() && container.getStack() > 0) {
            this.setStackSynchronize(container, container.getStack() - 1);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public boolean shouldDraw(SkillContainer container) {
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    public void drawOnGui(BattleModeGui gui, SkillContainer container, GuiGraphics guiGraphics,
                          float x, float y, float partialTicks) {
        PoseStack poseStack = guiGraphics.m_280168_();
        poseStack.m_85836_();
        poseStack.m_252880_(0.0F, gui.getSlidingProgression(), 0.0F);
        guiGraphics.m_280411_(this.getSkillTexture(), (int)x, (int)y, 24, 24, 0.0F, 0.0F, 64, 64, 64, 64);

        // With maxStackSize 1 this text appears only while the stack is 0.
        if (container.getStack() < this.maxStackSize) {
            // Remaining cooldown is max resource minus current resource, so a max of 30 with
            // resource 12.5 shows 17.5.
            String cooldown = String.format("%.1f", container.getMaxResource() - container.getResource());
            // 9.0F is the font line height.
            guiGraphics.drawString(gui.getFont(), cooldown, x + 12.0F - gui.getFont().m_92895_(cooldown) / 2.0F,
                    y + 22.0F - 9.0F / 2.0F, 16777215, true);
        }

        poseStack.m_85849_();
    }
}
