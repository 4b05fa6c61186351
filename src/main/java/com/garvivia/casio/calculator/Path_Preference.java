package com.garvivia.casio.calculator;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A preference whose dialog offers folders for the files of the calculator in a Spinner. The
 * subclass builds the dialog view and sets Text and Spinner; the chosen path is persisted.
 */
@TargetApi(15)
public abstract class Path_Preference extends DialogPreference {
    protected TextView Text;
    protected Spinner Spinner;

    protected Path_Preference(final Context Owner, final AttributeSet Attributes) {
        super(Owner, Attributes);
    }

    /**
     * The folder Name in the app's external and internal files and on the external storage, and
     * the path stored now.
     */
    protected ArrayAdapter<String> Get_Adapter(final String Name) {
        final List<String> Paths = new ArrayList<String>();
        final File External = getContext().getExternalFilesDir(null);
        if (External != null) {
            Paths.add(new File(External, Name).getAbsolutePath());
        }
        Paths.add(new File(getContext().getFilesDir(), Name).getAbsolutePath());
        Paths.add(new File(Environment.getExternalStorageDirectory(), Name).getAbsolutePath());
        final String Current = getPersistedString("");
        if (Current.length() > 0 && !Paths.contains(Current)) {
            Paths.add(0, Current);
        }
        final ArrayAdapter<String> Adapter =
                new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, Paths);
        Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return Adapter;
    }

    @Override
    protected void onBindDialogView(final View View) {
        super.onBindDialogView(View);
        final String Current = getPersistedString("");
        if (Text != null) {
            Text.setText(Current);
        }
        @SuppressWarnings("unchecked")
        final ArrayAdapter<String> Adapter = (ArrayAdapter<String>) Spinner.getAdapter();
        final int Position = Adapter.getPosition(Current);
        if (Position >= 0) {
            Spinner.setSelection(Position);
        }
    }

    @Override
    protected void onDialogClosed(final boolean Positive) {
        super.onDialogClosed(Positive);
        if (Positive && Spinner.getSelectedItem() != null) {
            final String Path = Spinner.getSelectedItem().toString();
            if (callChangeListener(Path)) {
                persistString(Path);
            }
        }
    }
}
