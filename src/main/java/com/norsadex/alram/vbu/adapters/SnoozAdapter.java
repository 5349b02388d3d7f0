package com.norsadex.alram.vbu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.norsadex.alram.vbu.R;
import com.norsadex.alram.vbu.SnoozActivity;

import java.util.List;

/**
 * One row a snooze duration, the selected one marked; a tap moves the mark and tells SnoozActivity.
 */
public class SnoozAdapter extends ArrayAdapter<String> {
	int mRowLayout;
	int mSelectedPosition;

	public SnoozAdapter(Context context, int rowLayout, List<String> snoozTimes, int selectedPosition) {
		super(context, rowLayout, snoozTimes);
		mRowLayout = rowLayout;
		mSelectedPosition = selectedPosition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mRowLayout, parent, false);
		}
		RadioButton rbSnooze = (RadioButton) convertView.findViewById(R.id.rbSnooze);
		rbSnooze.setText(getItem(position));
		rbSnooze.setChecked(position == mSelectedPosition);
		rbSnooze.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectedPosition = position;
				notifyDataSetChanged();
				((SnoozActivity) getContext()).setSelection(position);
			}
		});
		return convertView;
	}
}
