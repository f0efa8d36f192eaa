/*
 * Rotates a view about its Y axis with a 3D Camera, moving the angle linearly from fromDegrees to
 * toDegrees and shifting the view along Z as the animation runs. The framework calls initialize
 * before applyTransformation, and initialize creates the Camera that each frame reuses. Each frame
 * builds the camera matrix, divides its x perspective term by screen density, then wraps it in
 * translations so the turn happens around (pivotX, pivotY).
 */
package com.meltara.speech.anim3;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D 翻转动画效果
 */
public class Flip3DAnimation extends Animation {
    //起始角度
    public final float fromDegrees;
    //终止角度
    public final float toDegrees;
    //中心点X坐标
    public final float pivotX;
    //中心点Y坐标
    public final float pivotY;
    //Z轴移动距离
    public final float depth;

    //是则开始时放大，还是开始时缩小
    public final boolean reverse;

    /**
     * Null until initialize runs, and shared by every frame of this animation.
     */
    public Camera camera;

    public float density = 1.0f;

    public Flip3DAnimation(Context ctx, float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
        // Replaces the 1.0 default with the real screen density, for example 3.0 on a high-density
        // phone.
        this.density = ctx.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear blend of the two angles, for example -90 to 0 at interpolatedTime 0.5 gives -45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore wrap each frame's moves so translations and rotations do not pile up on
        // the reused Camera.
        camera.save();
        // With reverse, the Z offset grows from 0 to depth; otherwise it shrinks from depth to 0,
        // for example depth 1.0 at time 0.25 gives 0.75.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        float[] values = new float[9];
        matrix.getValues(values);

        // MPERSP_0 is the x perspective term, the only one rotateY changes. Dividing by density
        // keeps the depth effect similar on every screen; at density 3.0 the term becomes a third.
        values[Matrix.MPERSP_0] = values[Matrix.MPERSP_0] / this.density;
        matrix.setValues(values);

        // preTranslate moves the pivot to the origin before the camera transform and postTranslate
        // moves it back, so the view turns around the pivot rather than its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
