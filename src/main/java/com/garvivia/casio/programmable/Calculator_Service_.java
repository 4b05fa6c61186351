/*
 * Adds nothing to Calculator_Service; it only inherits that service's behaviour.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;

@TargetApi(15)
public final class Calculator_Service_ extends Calculator_Service {

}
