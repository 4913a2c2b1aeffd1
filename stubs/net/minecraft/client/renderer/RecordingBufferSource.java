// Host-side part of the Minecraft 1.20.1 stand-in: a MultiBufferSource whose consumers record the vertices drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class RecordingBufferSource implements MultiBufferSource {
    /** One finished vertex: its position through the pose, and its colour, 0-255. */
    public record Vertex(float x, float y, float z, int red, int green, int blue, int alpha) {
    }

    public final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer m_6299_(RenderType renderType) {
        return new Recorder();
    }

    private final class Recorder implements VertexConsumer {
        private final Vector3f position = new Vector3f();
        private int red = 255;
        private int green = 255;
        private int blue = 255;
        private int alpha = 255;

        @Override
        public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
            pose.transformPosition(x, y, z, position);
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
            return this;
        }

        /**
         * Texture coordinates, overlay, light and normal are dropped; a vertex records only its
         * transformed position and the last colour set, which is 255 for each channel until
         * changed.
         */
        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer m_86008_(int packedOverlay) {
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int packedLight) {
            return this;
        }

        @Override
        public VertexConsumer m_252939_(Matrix3f normalMatrix, float x, float y, float z) {
            return this;
        }

        @Override
        public void m_5752_() {
            vertices.add(new Vertex(position.x, position.y, position.z, red, green, blue, alpha));
        }
    }
}
