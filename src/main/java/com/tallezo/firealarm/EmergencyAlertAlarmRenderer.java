/*
 * Draws the flash on the client for flashing-kind alarms whose state is both active and lit. The
 * server tick decides when LIT flips, so the flash follows the pattern with no client-side timing.
 * A profile chosen by block gives the mount type, the centre point inside the block, and two
 * square sizes with their alphas. Two overlapping quads are drawn, a larger fainter one and a
 * smaller stronger one, in block-local coordinates from 0 to 1, placed by the device's facing.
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

/**
 * Draws full-bright blue flare quads over the light area of flashing alarms while they are active and lit.
 */
public class EmergencyAlertAlarmRenderer implements BlockEntityRenderer<EmergencyAlertAlarmBlockEntity> {
    private static final ResourceLocation BLUE_FLASH = new ResourceLocation("firealarm", "textures/effect/eas_blue_flash.png");

    private enum FlareMount {
        WALL,
        CEILING
    }

    /**
     * Centre coordinates are in block units, sizes are quad edge lengths, and alphas are colour
     * alpha values from 0 to 255.
     */
    private record FlareProfile(
            FlareMount mount,
            float centerX,
            float centerY,
            float centerZ,
            float primarySize,
            float secondarySize,
            int primaryAlpha,
            int secondaryAlpha
    ) {
    }

    public EmergencyAlertAlarmRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(EmergencyAlertAlarmBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockState state = blockEntity.m_58900_();
        if (!(state.m_60734_() instanceof EmergencyAlertAlarmBlock alarmBlock) || (!alarmBlock.flashesWhenActive()
                || !state.m_61143_(EmergencyAlertAlarmBlock.ACTIVE)
                || !state.m_61143_(EmergencyAlertAlarmBlock.LIT))) {
            return;
        }

        FlareProfile profile = profileFor(state);

        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110473_(BLUE_FLASH));
        PoseStack.Pose pose = poseStack.m_85850_();
        Direction facing = state.m_61143_(EmergencyAlertAlarmBlock.FACING);
        drawFlare(pose.m_252922_(), pose.m_252943_(), consumer, facing, profile, profile.primarySize(), profile.primaryAlpha());
        drawFlare(pose.m_252922_(), pose.m_252943_(), consumer, facing, profile, profile.secondarySize(), profile.secondaryAlpha());
    }

    @Override
    public boolean m_5932_(EmergencyAlertAlarmBlockEntity blockEntity) {
        // Returns true for any active device, flashing or not; m_6922_ still checks the flashing
        // kind and LIT itself.
        return blockEntity.m_58900_().m_61143_(EmergencyAlertAlarmBlock.ACTIVE);
    }

    /**
     * Three specific registered blocks get their own profiles, and every other block falls through
     * to the last wall profile.
     */
    private static FlareProfile profileFor(BlockState state) {
        if (state.m_60713_(FireAlarmMod.EAS_BLUEPOINT_L_SERIES_CEILING_STROBE.get())) {
            return new FlareProfile(FlareMount.CEILING, 0.5f, 0.91875f, 0.5f, 0.88f, 0.46f, 175, 255);
        }
        if (state.m_60713_(FireAlarmMod.EAS_BLUEPOINT_SBK_R.get())) {
            return new FlareProfile(FlareMount.WALL, 0.5f, 0.190625f, 0.784375f, 0.82f, 0.44f, 165, 245);
        }
        if (state.m_60713_(FireAlarmMod.EAS_WHEELOCK_MT_24_LSM.get())) {
            return new FlareProfile(FlareMount.WALL, 0.5f, 0.53125f, 0.75f, 0.86f, 0.46f, 165, 245);
        }
        return new FlareProfile(FlareMount.WALL, 0.5f, 0.25f, 0.740625f, 0.74f, 0.38f, 145, 235);
    }

    private static void drawFlare(Matrix4f pose, Matrix3f normalMatrix, VertexConsumer consumer,
                                  Direction facing, FlareProfile profile, float size, int alpha) {
        float half = size * 0.5f;
        // Ceiling flares lie flat at height centerY, centred on centerX and centerZ, with a
        // downward normal, and facing is not used.
        if (profile.mount() == FlareMount.CEILING) {
            float minX = profile.centerX() - half;
            float maxX = profile.centerX() + half;
            float minZ = profile.centerZ() - half;
            float maxZ = profile.centerZ() + half;
            float y = profile.centerY();
            quad(pose, normalMatrix, consumer,
                    minX, y, minZ,
                    maxX, y, minZ,
                    maxX, y, maxZ,
                    minX, y, maxZ,
                    0.0f, -1.0f, 0.0f,
                    alpha);
            return;
        }

        // On walls, centerX runs along the wall and centerY gives the height. For the last
        // profile, half of 0.74 is 0.37, so U spans 0.13 to 0.87 and V spans −0.12 to 0.62.
        float minU = profile.centerX() - half;
        float maxU = profile.centerX() + half;
        float minV = profile.centerY() - half;
        float maxV = profile.centerY() + half;
        // centerZ is the plane depth for north-facing and west-facing blocks. South and east both
        // use 1 − centerZ, which is 0.259375 for the last profile.
        float northPlane = profile.centerZ();
        float eastPlane = 1.0f - profile.centerZ();
        float westPlane = profile.centerZ();

        // SOUTH and the default case, which covers north and any other value, draw in an XY plane
        // at a fixed Z. EAST and WEST draw in a ZY plane at a fixed X, with U laid along Z.
        switch (facing) {
            case SOUTH -> quad(pose, normalMatrix, consumer,
                    maxU, minV, eastPlane,
                    minU, minV, eastPlane,
                    minU, maxV, eastPlane,
                    maxU, maxV, eastPlane,
                    0.0f, 0.0f, -1.0f,
                    alpha);
            case EAST -> quad(pose, normalMatrix, consumer,
                    eastPlane, minV, minU,
                    eastPlane, minV, maxU,
                    eastPlane, maxV, maxU,
                    eastPlane, maxV, minU,
                    -1.0f, 0.0f, 0.0f,
                    alpha);
            case WEST -> quad(pose, normalMatrix, consumer,
                    westPlane, minV, maxU,
                    westPlane, minV, minU,
                    westPlane, maxV, minU,
                    westPlane, maxV, maxU,
                    1.0f, 0.0f, 0.0f,
                    alpha);
            default -> quad(pose, normalMatrix, consumer,
                    minU, minV, northPlane,
                    maxU, minV, northPlane,
                    maxU, maxV, northPlane,
                    minU, maxV, northPlane,
                    0.0f, 0.0f, 1.0f,
                    alpha);
        }
    }

    private static void quad(Matrix4f pose, Matrix3f normalMatrix, VertexConsumer consumer,
                             float x0, float y0, float z0,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3,
                             float normalX, float normalY, float normalZ,
                             int alpha) {
        // Texture corners go (0,1), (1,1), (1,0), (0,0), so the whole flash texture is stretched
        // once over each quad.
        vertex(pose, normalMatrix, consumer, x0, y0, z0, 0.0f, 1.0f, normalX, normalY, normalZ, alpha);
        vertex(pose, normalMatrix, consumer, x1, y1, z1, 1.0f, 1.0f, normalX, normalY, normalZ, alpha);
        vertex(pose, normalMatrix, consumer, x2, y2, z2, 1.0f, 0.0f, normalX, normalY, normalZ, alpha);
        vertex(pose, normalMatrix, consumer, x3, y3, z3, 0.0f, 0.0f, normalX, normalY, normalZ, alpha);
    }

    private static void vertex(Matrix4f pose, Matrix3f normalMatrix, VertexConsumer consumer,
                               float x, float y, float z, float u, float v,
                               float normalX, float normalY, float normalZ, int alpha) {
        // Every vertex uses the same blue colour with only alpha varying, no overlay, and a fixed
        // packed light instead of the packedLight passed to m_6922_.
        consumer.m_252986_(pose, x, y, z)
                .m_6122_(0, 65, 255, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normalMatrix, normalX, normalY, normalZ)
                .m_5752_();
    }
}
