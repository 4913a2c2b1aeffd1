// Stand-in for Minecraft 1.20.1's PoseStack: only what the Fire Alarm mod uses.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PoseStack {
    /**
     * One fixed pose and no stack; the game's PoseStack pushes and pops poses.
     */
    private final Pose last = new Pose(new Matrix4f(), new Matrix3f());

    public Pose m_85850_() {
        return last;
    }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() {
            return pose;
        }

        public Matrix3f m_252943_() {
            return normal;
        }
    }
}
