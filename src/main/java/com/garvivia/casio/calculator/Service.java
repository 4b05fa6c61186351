package com.garvivia.casio.calculator;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Binder;
import android.util.Log;

import com.garvivia.casio.ui.ICanvas;

import java.io.IOException;

/**
 * Base service of a calculator: on start it creates the calculator (Create_Calculator) and runs it
 * on its own thread; on destroy it stops it and saves the status. Its binder hands out the service.
 */
@TargetApi(15)
public abstract class Service extends android.app.Service implements IService {
    private static final String TAG = Service.class.getName();

    /** The activity bound to the service, or {@code null}. */
    protected ICanvas Calculator_Activity;

    private ICalculator Calculator;

    private final Local_Binder Binder = new Local_Binder();

    @Override
    public void Calculator_Activity(final ICanvas Calculator_Activity) {
        this.Calculator_Activity = Calculator_Activity;
    }

    @Override
    public boolean Calculator_Started() {
        return Calculator != null;
    }

    @Override
    public android.os.IBinder onBind(final Intent Intent) {
        return Binder;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(final Intent Intent, final int Start_Id) {
        super.onStart(Intent, Start_Id);
        if (Calculator == null) {
            try {
                Calculator = Create_Calculator();
                Calculator.Reset();
                new Thread(Calculator, "Calculator").start();
            } catch (IOException Exception) {
                Log.e(TAG, "Calculator could not be created", Exception);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (Calculator != null) {
            Calculator.stop();
        }
        Save_Status();
        super.onDestroy();
    }

    private final class Local_Binder extends Binder implements IBinder<Service> {
        @Override
        public IService getService() {
            return Service.this;
        }
    }
}
