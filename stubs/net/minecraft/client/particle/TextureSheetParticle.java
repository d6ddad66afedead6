// Stand-in for the game's TextureSheetParticle: a camera-facing quad of a given size showing one sprite; drawing does nothing.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
    /**
     * Fixed here; the game starts each quad at a random size from 0.1 to 0.2.
     */
    protected float f_107663_ = 0.1F;
    protected TextureAtlasSprite f_108321_;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        this(level, x, y, z);
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
    }

    protected void m_108337_(TextureAtlasSprite sprite) {
        this.f_108321_ = sprite;
    }

    public void m_108335_(SpriteSet sprites) {
        m_108337_(sprites.m_213979_(f_107223_));
    }

    public void m_108339_(SpriteSet sprites) {
        if (m_107276_()) m_108337_(sprites.m_5819_(f_107224_, f_107225_));
    }

    protected float m_5970_() {
        return f_108321_.m_118409_();
    }

    protected float m_5952_() {
        return f_108321_.m_118410_();
    }

    protected float m_5951_() {
        return f_108321_.m_118411_();
    }

    protected float m_5950_() {
        return f_108321_.m_118412_();
    }
}
