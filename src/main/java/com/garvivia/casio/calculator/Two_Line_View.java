package com.garvivia.casio.calculator;

import android.annotation.TargetApi;
import android.widget.RemoteViews;

/**
 * Notification content with an icon, a title and two text lines. The layout holds the views
 * android:id/icon, android:id/title, android:id/text1 and android:id/text2.
 */
@TargetApi(15)
public class Two_Line_View extends RemoteViews {
    public Two_Line_View(final String Package_Name, final int Layout_Id, final CharSequence Title,
                         final CharSequence[] Text, final int Icon_Id) {
        super(Package_Name, Layout_Id);
        setImageViewResource(android.R.id.icon, Icon_Id);
        setTextViewText(android.R.id.title, Title);
        setTextViewText(android.R.id.text1, Text[0]);
        setTextViewText(android.R.id.text2, Text[1]);
    }
}
