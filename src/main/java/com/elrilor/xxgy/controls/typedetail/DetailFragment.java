/*
 * Fragment placed in the type detail frame; it inflates the detail layout, and its creator
 * supplies the selected area in the arguments bundle.
 */
package com.elrilor.xxgy.controls.typedetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.elrilor.xxgy.R;

public class DetailFragment extends Fragment{
	View view = null;
	Button BtnFinished = null;
	ListView GoodsList = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False keeps the view unattached, because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.layout_control_typedetail_detail, container, false); 
		return view;
	}

}
