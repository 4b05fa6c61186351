/*
 * Binder contract through which Main_Activity fetches the bound calculator service.
 */
package com.garvivia.casio.calculator;

import android.annotation.TargetApi;

@TargetApi (15)
public interface
IBinder <Service_Type extends IService>
{
    IService    getService();
}
