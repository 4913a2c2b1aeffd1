// Host-side part of the Minecraft 1.20.1 stand-in: a MultiBufferSource whose consumers record the vertices drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class RecordingBufferSource implements MultiBufferSource {
    /** One finished vertex: its red and blue colour, 0-255. */
    public record Vertex(int red, int blue) {
    }

    public final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer m_6299_(RenderType renderType) {
        return new Recorder();
    }

    private final class Recorder implements VertexConsumer {
        private int red = 255;
        private int blue = 255;

        @Override
        public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            this.red = red;
            this.blue = blue;
            return this;
        }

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
            vertices.add(new Vertex(red, blue));
        }
    }
}
