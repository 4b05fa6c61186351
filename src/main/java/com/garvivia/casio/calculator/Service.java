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

    private Thread Calculator_Thread;

    private final Local_Binder Binder = new Local_Binder();

    @Override
    public void Calculator_Activity(final ICanvas Calculator_Activity) {
        this.Calculator_Activity = Calculator_Activity;
    }

    @Override
    public boolean Calculator_Started() {
        return Calculator != null && Calculator.Is_Running();
    }

    @Override
    public android.os.IBinder onBind(final Intent Intent) {
        return Binder;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(final Intent Intent, final int Start_Id) {
        super.onStart(Intent, Start_Id);
        try {
            // A thread that is still starting soon runs; one that is stopping is waited for.
            while (Calculator_Thread != null && Calculator_Thread.isAlive() && !Calculator.Is_Running()) {
                Calculator_Thread.join(10);
            }
            if (Calculator_Thread == null || !Calculator_Thread.isAlive()) {
                if (Calculator == null) {
                    Calculator = Create_Calculator();
                    Calculator.Reset();
                }
                Calculator_Thread = new Thread(Calculator, "Calculator");
                Calculator_Thread.start();
            }
        } catch (IOException | InterruptedException Exception) {
            Log.e(TAG, "Calculator could not be started", Exception);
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
