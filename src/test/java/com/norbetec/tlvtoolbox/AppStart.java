package com.norbetec.tlvtoolbox;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: launches the launcher activity under Robolectric and prints the function group
 * labels that its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		FunctionGroupActivity activity = Robolectric.buildActivity(FunctionGroupActivity.class).setup().get();
		ViewGroup table = activity.findViewById(R.id.function_group_table);
		for (int row = 0; row < table.getChildCount(); row++) {
			ViewGroup cells = (ViewGroup) table.getChildAt(row);
			for (int cell = 0; cell < cells.getChildCount(); cell++) {
				TextView label = cells.getChildAt(cell).findViewById(R.id.function_group_icon_label);
				System.out.println(label.getText());
			}
		}
	}
}
