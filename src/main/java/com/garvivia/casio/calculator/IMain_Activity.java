package com.garvivia.casio.calculator;

import android.annotation.TargetApi;

/**
 * Bind_Service is called from Service_Connection with the service on connect and with null on
 * disconnect. Implementations must therefore accept null.
 */
@TargetApi(15)
public interface
IMain_Activity <Service_Type extends  IService> {

    /**
     * Bind the {@link Main_Activity} with the {@link IService}.
     *
     * @param Service
     *            calculator service, which holds the data for displaying the
     *            output of the calculator (typically called from inside of
     *            {@link Main_Activity.Service_Connection#onServiceConnected(ComponentName, IBinder)}),
     *            or {@code null}, if the service has disconnected
     *            (called from
     *            {@link Main_Activity.Service_Connection#onServiceDisconnected(ComponentName)} ).
     */
    void
    Bind_Service (Service_Type Service);
} // IMain_Activity
