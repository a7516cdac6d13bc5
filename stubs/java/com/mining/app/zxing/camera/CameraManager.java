// Stand-in for the scanner module's CameraManager. The camera is a device: what it sees is the picture in the
// image file named by the system property house.scan.image. With no such file the camera does not open.
package com.mining.app.zxing.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class CameraManager {
	private static CameraManager cameraManager;
	private BufferedImage picture;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		String path = System.getProperty("house.scan.image");
		if (path == null) {
			throw new IOException("no camera: house.scan.image is not set");
		}
		BufferedImage read = ImageIO.read(new File(path));
		if (read == null) {
			throw new IOException("no camera: " + path + " is not a picture");
		}
		picture = read;
	}

	public void closeDriver() {
		picture = null;
	}

	/** The frame the camera sees now, as ARGB pixels row by row; null when the camera is closed. */
	public int[] takeFrame() {
		if (picture == null) {
			return null;
		}
		return picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
	}

	public int getFrameWidth() {
		return picture.getWidth();
	}

	public int getFrameHeight() {
		return picture.getHeight();
	}
}
