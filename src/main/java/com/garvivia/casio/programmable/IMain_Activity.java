package com.garvivia.casio.programmable;

import com.garvivia.casio.ui.ICanvas;

/**
 * The activity that hosts the calculator, printer and menu pages.
 */
public interface IMain_Activity
        extends com.garvivia.casio.calculator.IMain_Activity<Calculator_Service>, ICanvas {

    /** The pages in the order of the pager. */
    enum Page_Type {
        Menu(0, R.string.Page_Menu),
        Calculator(1, R.string.Page_Calculator),
        Printer(2, R.string.Page_Printer);

        public static final int Count = values().length;

        public final int pos;
        public final int titleResId;

        Page_Type(final int pos, final int titleResId) {
            this.pos = pos;
            this.titleResId = titleResId;
        }

        public static Page_Type value(final int pos) {
            return values()[pos];
        }
    }

    /** Binds a page, or unbinds it with {@code null}. */
    void Bind_Fragment(IFragment Fragment, Page_Type Type);

    void Set_Read_Key(short Key_Code);
}
