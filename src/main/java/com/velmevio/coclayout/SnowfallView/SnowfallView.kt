package com.velmevio.coclayout.SnowfallView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import java.util.Random

/**
 * Snow falling over the screen: white circles that drift down and start again at the top once
 * they leave the view. A new frame is requested after each draw only while the view is shown.
 */
class SnowfallView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private class Flake(var x: Float, var y: Float, val radius: Float, val speed: Float, val drift: Float)

    private val mRandom = Random()
    private val mFlakes = ArrayList<Flake>()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        alpha = 210
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The flakes are spread over the whole view, so the snow is already falling when shown.
        mFlakes.clear()
        val density = resources.displayMetrics.density
        for (i in 0 until FLAKE_COUNT) {
            mFlakes.add(Flake(mRandom.nextFloat() * w, mRandom.nextFloat() * h,
                    (1.5f + mRandom.nextFloat() * 3f) * density,
                    (1f + mRandom.nextFloat() * 3f) * density,
                    (mRandom.nextFloat() - 0.5f) * density))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (flake in mFlakes) {
            canvas.drawCircle(flake.x, flake.y, flake.radius, mPaint)
            flake.y += flake.speed
            flake.x += flake.drift
            if (flake.y - flake.radius > height) {
                flake.y = -flake.radius
                flake.x = mRandom.nextFloat() * width
            }
            if (flake.x < -flake.radius) flake.x = width + flake.radius
            else if (flake.x > width + flake.radius) flake.x = -flake.radius
        }
        // Setting the view visible again redraws it, which restarts the frames.
        if (isShown) postInvalidateOnAnimation()
    }

    companion object {
        private const val FLAKE_COUNT = 40
    }
}
