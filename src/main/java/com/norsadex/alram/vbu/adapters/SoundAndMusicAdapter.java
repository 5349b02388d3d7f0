package com.norsadex.alram.vbu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.norsadex.alram.vbu.R;
import com.norsadex.alram.vbu.listener.PlayTuneListener;

import java.util.List;

/**
 * One row a tune, the selected one marked; a tap moves the mark and has the screen play the tune.
 * SnoozAdapter shows the snooze durations the same way.
 */
public class SoundAndMusicAdapter extends ArrayAdapter<String> {
	int mRowLayout;
	int mSelectedPosition;

	public SoundAndMusicAdapter(Context context, int rowLayout, List<String> tunes, int selectedPosition) {
		super(context, rowLayout, tunes);
		mRowLayout = rowLayout;
		mSelectedPosition = selectedPosition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mRowLayout, parent, false);
		}
		RadioButton rbRow = (RadioButton) convertView.findViewById(R.id.rbRow);
		rbRow.setText(getItem(position));
		rbRow.setChecked(position == mSelectedPosition);
		rbRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectedPosition = position;
				notifyDataSetChanged();
				onSelected(position);
			}
		});
		return convertView;
	}

	/**
	 * The tapped row is the new selection: the screen plays its tune.
	 */
	protected void onSelected(int position) {
		((PlayTuneListener) getContext()).playTune(position);
	}
}
