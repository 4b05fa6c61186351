package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

//------------------------------------------------------------------------
/**
 * The Path_Preference class manages preferences that deal with file
 * paths, using the path_preference layout.
 */
@TargetApi(15)
public class Path_Preference extends com.garvivia.casio.calculator.Path_Preference {

	//**********************************************************************
	//  Constants
	//**********************************************************************
	private static final String TAG = Path_Preference.class.getName();

    //**********************************************************************
	//  Constructors
	//**********************************************************************
	public Path_Preference( Context Owner, AttributeSet Attributes ) {

		super( Owner, Attributes );
	} // constructor

	//**********************************************************************
	//  Protected Methods
	//**********************************************************************
	/**
	 * When the Path_Preference Dialog is created, find the Text
	 * and the Spinner fields and fill the Spinner.
	 */
	@Override
	protected View onCreateDialogView() {

		final LayoutInflater Inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Inflated without a parent, so the inflater does not apply the root's layout parameters;
		// the dialog attaches the view.
		final View Result = Inflater.inflate( R.layout.path_preference, null );

		//
		Text = (TextView)Result.findViewById( R.id.Path_Preferences_Text );
		// Text and Spinner are set, and the adapter attached, before super.onCreateDialogView
		// runs.
		Spinner = (Spinner)Result.findViewById( R.id.Path_Preferences_Spinner );

        final ArrayAdapter<String> Adapter = Get_Adapter("FX-602P");

		Spinner.setAdapter( Adapter );
		//
		super.onCreateDialogView();

		// The view built here is returned; the result of super.onCreateDialogView is discarded.
		return Result;
	} // onCreateDialogView

}  // class Path_Preference
