/*
 * Immutable scale, translation and rotation for each of the x, y and z axes.
 */
package com.github.daltebex.dlib.api.vertex;

public record Pose3D(double scaleX, double scaleY, double scaleZ,
                     double translateX, double translateY, double translateZ,
                     double rotationX, double rotationY, double rotationZ ) {
}
