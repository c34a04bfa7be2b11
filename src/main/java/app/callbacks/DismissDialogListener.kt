package app.callbacks

class DismissDialogListener(val parameters: CurveParameters, val type: Int) : DoubleMapping {
	override fun map(d: Double): Double {
		// Example, type 0 with exponent 2, scale 1, offset 0: 0.25 past the break gives 0.5.
		when(type) {
			// Inverse of the piecewise power curve
			0 -> with(parameters) { return if (d >= threshold * slope) (Math.pow(d, 1.0 / exponent) - offset) / scale else d / slope }
			// Piecewise power curve with offsets
			else -> with(parameters) { return if (d >= threshold) Math.pow(scale * d + offset, exponent) + powerOffset else linearOffset + slope * d }
		}
	}
}
