/*
 * Gives CameraFeedEntity a renderer that never draws it: m_5523_ answers false for every entity,
 * frustum and camera position, and the texture is the shared TextureAtlas.f_118259_ constant.
 */
package com.tallezo.firealarm;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class CameraFeedRenderer extends EntityRenderer<CameraFeedEntity> {
    public CameraFeedRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(CameraFeedEntity entity) {
        return TextureAtlas.f_118259_;
    }

    @Override
    public boolean m_5523_(CameraFeedEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return false;
    }
}
