/*
 * Draws a white flare on the lens of fire alarm blocks on the client. It renders only when the
 * block's hasFlareEffect returns true and its state is both active and lit. Four square quads of
 * shrinking size and rising alpha share one centre, taken from a LensAnchor chosen by block class.
 * drawFlare puts each quad on the plane that matches the block's facing. Every vertex is emitted
 * at full brightness with the flare texture.
 */
package com.tallezo.firealarm;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class FireAlarmFlareRenderer implements BlockEntityRenderer<FireAlarmBlockEntity> {
    private static final ResourceLocation WHITE_FLARE =
            new ResourceLocation("firealarm", "textures/effect/spectralert_white_flash.png");
    /**
     * Lens centre in block units from 0 to 1, plus the quad's coordinate across the facing axis;
     * SOUTH and EAST use 1 - frontDepth instead.
     */
    private record LensAnchor(float centerX, float centerY, float frontDepth) {
        private static final LensAnchor DEFAULT =
                new LensAnchor(0.5F, 0.35F, 0.945F);
        private static final LensAnchor SPECTRALERT_ADVANCE =
                new LensAnchor(0.46875F, 0.190625F, 0.75125F);
    }

    public FireAlarmFlareRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(FireAlarmBlockEntity blockEntity, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockState state = blockEntity.m_58900_();
        // Stops unless the block is a FireAlarmDeviceBlock with a flare and its state is both
        // active and lit, so the flare appears and disappears with the LIT flag.
        if (!(state.m_60734_() instanceof FireAlarmDeviceBlock alarmBlock)
                || !alarmBlock.hasFlareEffect()
                || !state.m_61143_(FireAlarmDeviceBlock.ACTIVE)
                || !state.m_61143_(FireAlarmDeviceBlock.LIT)) {
            return;
        }

        // One buffer for the flare texture is shared by all four quads.
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110473_(WHITE_FLARE));
        PoseStack.Pose pose = poseStack.m_85850_();
        Direction direction = state.m_61143_(FireAlarmDeviceBlock.FACING);

        // One subclass checked here gets its own lens position; every other alarm uses DEFAULT.
        LensAnchor anchor = state.m_60734_() instanceof SpectrAlertAdvanceFireAlarmBlock
                ? LensAnchor.SPECTRALERT_ADVANCE
                : LensAnchor.DEFAULT;
        // Layered quads, largest and faintest first, build a soft glow around the lens
        drawFlare(pose.m_252922_(), pose.m_252943_(), buffer, direction, anchor, 0.92F, 105);
        // The sizes 0.92, 0.68, 0.42 and 0.2 pair with alpha 105, 175, 235 and 255 out of 255.
        drawFlare(pose.m_252922_(), pose.m_252943_(), buffer, direction, anchor, 0.68F, 175);
        drawFlare(pose.m_252922_(), pose.m_252943_(), buffer, direction, anchor, 0.42F, 235);
        drawFlare(pose.m_252922_(), pose.m_252943_(), buffer, direction, anchor, 0.2F, 255);
    }

    private static void drawFlare(Matrix4f pose, Matrix3f normal, VertexConsumer buffer,
            Direction direction, LensAnchor anchor, float size, int alpha) {
        // With the default anchor and size 0.92, half is 0.46, giving left 0.04, right 0.96,
        // bottom -0.11 and top 0.81, so the largest quad reaches slightly below the block.
        float half = size * 0.5F;
        float left = anchor.centerX - half;
        float right = anchor.centerX + half;
        float bottom = anchor.centerY - half;
        float top = anchor.centerY + half;
        float d = anchor.frontDepth;

        // Each case places the square at depth d or 1 - d on the facing axis and orders the
        // corners to match the normal it passes, so the texture's u runs the same way across the
        // face.
        switch (direction) {
            case SOUTH ->
                    quad(pose, normal, buffer,
                            right, bottom, 1.0F - d,
                            left, bottom, 1.0F - d,
                            left, top, 1.0F - d,
                            right, top, 1.0F - d,
                            0, 0, -1, alpha);
            // EAST and WEST put the horizontal span on z and the depth on x.
            case EAST ->
                    quad(pose, normal, buffer,
                            1.0F - d, bottom, left,
                            1.0F - d, bottom, right,
                            1.0F - d, top, right,
                            1.0F - d, top, left,
                            -1, 0, 0, alpha);
            case WEST ->
                    quad(pose, normal, buffer,
                            d, bottom, right,
                            d, bottom, left,
                            d, top, left,
                            d, top, right,
                            1, 0, 0, alpha);
            // NORTH, and any other facing such as UP or DOWN, lands here with the quad at z = d
            // facing +z.
            default ->
                    quad(pose, normal, buffer,
                            left, bottom, d,
                            right, bottom, d,
                            right, top, d,
                            left, top, d,
                            0, 0, 1, alpha);
        }
    }

    private static void quad(Matrix4f pose, Matrix3f normal, VertexConsumer buffer,
            float x1, float y1, float z1,
            float x2, float y2, float z2,
            float x3, float y3, float z3,
            float x4, float y4, float z4,
            float nx, float ny, float nz,
            int alpha) {
        // The corners cover the whole texture, with v = 1 on the bottom edge and v = 0 on the top,
        // so the image isn't drawn upside down.
        vertex(pose, normal, buffer, x1, y1, z1, 0.0F, 1.0F, nx, ny, nz, alpha);
        vertex(pose, normal, buffer, x2, y2, z2, 1.0F, 1.0F, nx, ny, nz, alpha);
        vertex(pose, normal, buffer, x3, y3, z3, 1.0F, 0.0F, nx, ny, nz, alpha);
        vertex(pose, normal, buffer, x4, y4, z4, 0.0F, 0.0F, nx, ny, nz, alpha);
    }

    private static void vertex(Matrix4f pose, Matrix3f normal, VertexConsumer buffer,
            float x, float y, float z, float u, float v,
            float nx, float ny, float nz, int alpha) {
        // Colour is white with the layer's alpha and no damage overlay, and the fixed light
        // 15728880 is full block and sky light, so the flare glows the same in darkness.
        buffer.m_252986_(pose, x, y, z)
                .m_6122_(255, 255, 255, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, nx, ny, nz)
                .m_5752_();
    }
}
