/*
 * Binds each RepeatGetterSetters to a row's checkbox, labelled with its day and ticked as its item
 * is. Each tick is written back into that item, so the list itself holds the user's choice.
 */
package com.norsadex.alram.vbu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norsadex.alram.vbu.R;
import com.norsadex.alram.vbu.gettersetters.RepeatGetterSetters;

import java.util.List;

/**
 * One row a weekday; ticking its box ticks the item, which RepeatActivity reads when it closes.
 */
public class RepeatAdapters extends ArrayAdapter<RepeatGetterSetters> {
	int mRowLayout;

	public RepeatAdapters(Context context, int rowLayout, List<RepeatGetterSetters> repeats) {
		super(context, rowLayout, repeats);
		mRowLayout = rowLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when the list offers no row for reuse.
			convertView = LayoutInflater.from(getContext()).inflate(mRowLayout, parent, false);
		}
		final RepeatGetterSetters repeat = getItem(position);
		CheckBox cbDay = (CheckBox) convertView.findViewById(R.id.cbDay);
		// A recycled row keeps its old listener; clearing it first stops setChecked below from
		// writing this item's state into the previous row's item.
		cbDay.setOnCheckedChangeListener(null);
		cbDay.setText(repeat.getDay());
		cbDay.setChecked(repeat.getIsChecked());
		cbDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				repeat.setIsChecked(isChecked);
			}
		});
		return convertView;
	}
}
