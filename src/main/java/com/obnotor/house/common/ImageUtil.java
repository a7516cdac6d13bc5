/*
 * Blurs a bitmap by repeated box averaging into a new drawable, and writes raw bytes to a file.
 */
package com.obnotor.house.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：模糊、保存
 */
public class ImageUtil {

	/** 模糊半径与次数 */
	private static final int RADIUS = 5;
	/**
	 * Two rounds, each made of a horizontal and a vertical pass.
	 */
	private static final int ITERATIONS = 2;

	/**
	 * 盒式模糊
	 */
	public static Drawable BoxBlurFilter(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bmp.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < ITERATIONS; i++) {
			blur(in, out, width, height);
			// Width and height are swapped for the second pass, which transposes back, so after
			// each round in holds the upright result.
			blur(out, in, height, width);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(in, 0, width, 0, 0, width, height);
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 按行做一次水平方向的平均，结果转置写入 out，两次调用即完成两个方向
	 */
	private static void blur(int[] in, int[] out, int width, int height) {
		// With RADIUS 5 the window is 11 pixels wide.
		int size = RADIUS * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			for (int x = 0; x < width; x++) {
				int a = 0, r = 0, g = 0, b = 0;
				for (int i = -RADIUS; i <= RADIUS; i++) {
					// Indexes past either edge are clamped: at x = 0, offsets -5 to 0 all read
					// pixel 0, so the edge pixel counts six times.
					int p = in[row + Math.min(width - 1, Math.max(0, x + i))];
					a += (p >>> 24) & 0xff;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
				}
				// Each channel is the window sum divided by 11 and rounded down.
				out[x * height + y] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
			}
		}
	}

	/**
	 * 保存图片数据到文件
	 */
	public static void savePicToSd(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			// Closed in finally so a failed write still releases the file.
			out.close();
		}
	}
}
