/*
 * Single row of the type list: it inflates the item layout, wraps it, and exposes the name text.
 * The id is kept in its own field instead of the View id, so setId and getId only store and return
 * the list index.
 */
package com.elrilor.xxgy.controls.typedetail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;

public class TypeListViewItem extends LinearLayout{

	Activity activity = null;
	
	TextView TypeName = null;
	
    int id;
	
	public TypeListViewItem(Context context, AttributeSet attr) {
		
		super(context, attr);
		
		LayoutInflater inflater;
	  
		// The context must be an Activity, since the inflater is taken from it.
		activity = (Activity) context;
	  
		inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_control_typedetail_viewitem, null);
	  
		TypeName = (TextView) view.findViewById(R.id.TypeName);
		
		addView(view);
	}
	
	public TypeListViewItem(Context context) {
		super(context);	
		LayoutInflater inflater;
	  
		activity = (Activity) context;
	  
		inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_control_typedetail_viewitem, null);
	  
		TypeName = (TextView) view.findViewById(R.id.TypeName);
		
		addView(view);
	  
	}

	
	/**
	 * Sets the displayed name; TypeDetailView passes the area name.
	 */
	public void setTypeInfo(String name)
	{
		TypeName.setText(name);
	}
	
	@Override
	public void setId(int _id) {
        this.id=_id;
    }
	
	@Override
    public int getId()
    {
        return this.id;
    }
}
