package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.widget.TextView;

/**
 * Info screen shown once per new version. Info_Activity_ binds Info_0 and then calls After_Views.
 */
@TargetApi(15)
public class Info_Activity extends com.garvivia.casio.calculator.Info_Activity {
    TextView Info_0;

    protected void After_Views() {
        Info_0.setText(R.string.Info_Text);
    }
}
