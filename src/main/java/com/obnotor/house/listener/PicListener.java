package com.obnotor.house.listener;

/**
 * Called by the photo grid adapters when the "add photo" cell is tapped; the screen then offers
 * to take a photo or pick one.
 */
public interface PicListener {
	void takePhoto();
}
