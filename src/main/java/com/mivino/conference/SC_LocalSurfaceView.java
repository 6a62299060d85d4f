package com.mivino.conference;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.mivino.confcenter.VideoFrameCallback;
import com.mivino.conference.center.SC_Application;
import com.mivino.lang.KickoutRequest;

import java.nio.ByteBuffer;

/**
 * The local preview: shows this member's own camera frames, scaled to the view, while it is
 * attached to a window. Message 11 tells it the camera was stopped.
 */
public class SC_LocalSurfaceView extends View implements VideoFrameCallback, Handler.Callback
{
	private final SC_Application app;

	private final Handler handler = new Handler(Looper.getMainLooper(), this);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Bitmap frame;

	private boolean cameraStopped = false;

	public SC_LocalSurfaceView(SC_Application app, Activity activity)
	{
		super(activity);
		this.app = app;
	}

	final void sendMessage(int what)
	{
		handler.sendEmptyMessage(what);
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg.what == 11)
		{
			cameraStopped = true;
			frame = null;
			invalidate();
		}
		return true;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		app.getConfCenter().getVideoControl().addCameraListener(this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		app.getConfCenter().getVideoControl().removeCameraListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onVideoFrame(KickoutRequest member, int cameraIndex, byte[] rgb565, int width,
			int height)
	{
		if (!member.equals(app.getConfCenter().getConference().getSelfId()) || width <= 0
				|| height <= 0)
		{
			return;
		}
		if (frame == null || frame.getWidth() != width || frame.getHeight() != height)
		{
			frame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		}
		frame.copyPixelsFromBuffer(ByteBuffer.wrap(rgb565, 0, width * height * 2));
		cameraStopped = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawColor(Color.BLACK);
		if (frame != null)
		{
			canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
		else if (cameraStopped)
		{
			paint.setColor(Color.YELLOW);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(getResources().getDimension(R.dimen.text_size));
			canvas.drawText(getContext().getString(R.string.IDS_STOP_VIDEO_CAPTURE),
					getWidth() / 2f, getHeight() / 2f, paint);
		}
	}
}
