package com.norsadex.alram.vbu.adapters;

import android.content.Context;

import com.norsadex.alram.vbu.SnoozActivity;

import java.util.List;

/**
 * One row a snooze duration, the selected one marked; a tap moves the mark and tells SnoozActivity.
 */
public class SnoozAdapter extends SoundAndMusicAdapter {

	public SnoozAdapter(Context context, int rowLayout, List<String> snoozTimes, int selectedPosition) {
		super(context, rowLayout, snoozTimes, selectedPosition);
	}

	@Override
	protected void onSelected(int position) {
		((SnoozActivity) getContext()).setSelection(position);
	}
}
