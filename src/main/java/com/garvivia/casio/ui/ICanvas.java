package com.garvivia.casio.ui;

public interface ICanvas {
    /**
     * Parallel arrays: index i pairs Resolution_Width[i] by Resolution_Height[i] with
     * Resolution_Text[i], so index 0 is 240 by 320, "qvga". All three must keep the same length
     * and order.
     */
    int[]
            Resolution_Height = {320, 640, 800},
            Resolution_Width = {240, 360, 480};
    /**
     * Each name must line up with the resolution arrays above, so "nhd" at index 1 is 360 by 640.
     */
    String[] Resolution_Text = {"qvga", "nhd", "wvga"};

    /**
     * Call this function to dispatch the exception on the UI thread.
     *
     * @param throwable Exception to display
     * @see Throwable#printStackTrace()
     * @see #Set_Text(String)
     */
    public void Display_Exception(Throwable throwable);

    /**
     * Get the last pressed key from the UI.
     *
     * @return Return the last pressed key
     * @see #Get_Read_Key()
     */
    public short Get_Pressed_Key();

    /**
     * Get the last read key from the user without waiting for another read key. Very simple implementation of this
     * method is to return the last pressed key.
     *
     * @return Last read key from the user (may be not the last pressed one)
     * @see #Get_Pressed_Key()
     */
    public short Get_Read_Key();

    /**
     * Represent the indicators used in the calculator display.
     *
     * @param indicators Array of boolean that represents the value of each indicator
     */
    public void Set_Indicators(boolean[] indicators);

    /**
     * Simulate the action of pushing On/Off key button. Set the LCD screen on or off depending of the On parameter
     *
     * @param On True is you push the On/Off key button so that the LCD screen is on
     */
    public void Set_On_Off(boolean On);

    /**
     * Set the whole text for the 1 line display
     *
     * @param text Text to display
     * @see #Display_Exception(Throwable)
     */
    public void Set_Text(String text);

    /**
     * Set the illuminated excerpt of the calculator LCD text
     *
     * @param row        Row of the illuminated excerpt
     * @param text       New text of the illuminated excerpt.
     * @see #Display_Exception(Throwable)
     */
    public void Set_Text(int row, short[] text);
}
