/*
 * Wraps a color space so every conversion first clamps each component into [-2, 2] with the
 * companion clamp. toXy packs the clamped first two values into one Long as raw float bits, x in
 * the high 32 bits and y in the low 32. Min and max report the same bounds for every component.
 */
package app.callbacks

import graphics.ViewFinder
import ranges.RangeUtils

class ClampedColorSpace(name: String, model: Long, id: Int)
    : ColorSpace(name, model, id) {
    override fun toXy(v0: Float, v1: Float, v2: Float): Long { val x = clamp(v0); val y = clamp(v1)
        // Masking y to its low 32 bits stops sign extension of a negative bit pattern from
        // overwriting x in the high half.
        return (x.toBits().toLong() shl 32) or (y.toBits().toLong() and 0xffffffffL) }
    override fun xyzaToColor(x: Float, y: Float, z: Float, alpha: Float, colorSpace: ColorSpace): Long { return ViewFinder.color(clamp(x),
        clamp(y), clamp(z), alpha, colorSpace) }
    override fun getMinValue(component: Int): Float { return -2F }
    override fun getMaxValue(component: Int): Float { return 2F }
    override fun toZ(v0: Float, v1: Float, v2: Float): Float { return clamp(v2) }
    override fun toXyz(v: FloatArray): FloatArray {
        // The caller's array is clamped in place and that same array is returned, so no new array
        // is allocated.
        v[0] = clamp(v[0]) ;  v[1] = clamp(v[1]) ;  v[2] = clamp(v[2])  ; return v }

    override fun fromXyz(v: FloatArray): FloatArray {
        v[0] = clamp(v[0]) ; v[1] = clamp(v[1]);  v[2] = clamp(v[2]) ; return v }

  companion object { fun clamp(value: Float): Float { return RangeUtils.coerceInFloat(value, -2F, 2F) } }
}
