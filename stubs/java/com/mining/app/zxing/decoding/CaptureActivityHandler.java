// Stand-in for the scanner module's CaptureActivityHandler: decodes the camera's frame with zxing and hands the
// result to the capture activity's handleDecode(Result, Bitmap). A frame with no code is not reported.
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;
import com.obnotor.house.ui.main.MipcaActivityCapture;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {
	private static final int DECODE = 1;
	private final MipcaActivityCapture activity;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		sendEmptyMessage(DECODE);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what != DECODE) {
			return;
		}
		CameraManager camera = CameraManager.get();
		int[] frame = camera.takeFrame();
		if (frame == null) {
			return;
		}
		int width = camera.getFrameWidth();
		int height = camera.getFrameHeight();
		Result result;
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, frame)));
			result = new MultiFormatReader().decode(bitmap, hints);
		} catch (NotFoundException e) {
			// A frame with no code ends scanning in this stub, since nothing posts DECODE again;
			// the zxing sample handler instead requests another preview frame after a failed
			// decode.
			return;
		}
		activity.handleDecode(result, Bitmap.createBitmap(frame, width, height, Bitmap.Config.ARGB_8888));
	}

	public void quitSynchronously() {
		removeMessages(DECODE);
	}
}
