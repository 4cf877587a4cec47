// Stand-in for Blaze3D's PoseStack: a stack of 2D translate and scale transforms for what is drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {

    /** x' = tx + sx * x, y' = ty + sy * y. */
    public record Pose(float tx, float ty, float sx, float sy) {}

    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(0, 0, 1, 1));
    }

    public Pose last() {
        return poses.peek();
    }

    public void pushPose() {
        poses.push(last());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(float x, float y, float z) {
        Pose p = poses.pop();
        poses.push(new Pose(p.tx() + p.sx() * x, p.ty() + p.sy() * y, p.sx(), p.sy()));
    }

    public void scale(float x, float y, float z) {
        Pose p = poses.pop();
        poses.push(new Pose(p.tx(), p.ty(), p.sx() * x, p.sy() * y));
    }
}
