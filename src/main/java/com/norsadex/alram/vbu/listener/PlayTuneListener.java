package com.norsadex.alram.vbu.listener;

/**
 * Implemented by the screens whose sound list plays the tapped tune.
 */
public interface PlayTuneListener {
	void playTune(int position);
}
