/*
 * Shows the fragment_spare layout and nothing else; it has no fields, listeners or result
 * handling, only the inflation KJFragment requires.
 */
package com.dormerex.konggang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormerex.konggang.R;

import org.kymjs.kjframe.ui.KJFragment;

public class SpareFragment extends KJFragment {

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_spare, null);
	}
}
