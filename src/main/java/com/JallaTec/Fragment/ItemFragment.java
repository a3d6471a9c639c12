/*
 * Shows a page that is only an empty TextView made for the host activity; it inflates nothing and
 * keeps no state.
 */
package com.JallaTec.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * An empty page, for a pager title past the two waiting lists.
 */
public class ItemFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new TextView(getActivity());
	}
}
