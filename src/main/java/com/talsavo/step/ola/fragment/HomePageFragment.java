/*
 * Home screen that shows the current step total in a ring, plus a banner image that leads to
 * RubbishActivity. Once the activity exists, it both binds to and starts QubuStepService, and when
 * connected it registers a callback. Each callback posts message 1 to mHandler, which rereads the
 * steps preference and redraws the ring. The ring is set only from Preferences, never from the
 * service object, and the callback is cleared before unbinding on destroy.
 */
package com.talsavo.step.ola.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsavo.step.ola.activity.RubbishActivity;
import com.talsavo.step.ola.step.QubuStepService;
import com.talsavo.step.ola.step.UpdateUiCallBack;
import com.talsavo.step.ola.util.Preferences;
import com.talsavo.step.ola.widget.CircleProgress;
import com.talsavo.step.ola.widget.RoundImageView;
import com.tantao.ola.R;

public class HomePageFragment extends Fragment implements View.OnClickListener {

    RoundImageView imageView;
    private CircleProgress mStepCircle;
    private LinearLayout mAdContainer;
    QubuStepService stepService;
    private boolean mIsRunning;

    /**
     * Created without a Looper, so it delivers on the looper of the thread that constructs the
     * fragment. Messages other than what == 1 are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String step = Preferences.get().getString("steps", "0");
                // A missing key gives 0, and parseInt throws NumberFormatException if the stored
                // value is not a whole number.
                int steps = Integer.parseInt(step);
                mStepCircle.setValue(steps);
            }
        }
    };

    // called by the step service; hands the refresh over to the UI thread
    private UpdateUiCallBack mUiCallback = new UpdateUiCallBack() {

        @Override
        public void updateUi() {
            Message message = mHandler.obtainMessage();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_page_fragment, container, false);
        imageView = view.findViewById(R.id.rubbish_img);
        imageView.setBackground(getActivity().getResources().getDrawable(R.mipmap.rubbish_banner));
        mStepCircle = view.findViewById(R.id.home_page_step);
        mAdContainer = view.findViewById(R.id.view_ad_banner);
        imageView.setOnClickListener(this);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Preferences must be initialised before the first getString below and before the service
        // callback can fire.
        Preferences.get().init(getContext());
        // Binding delivers the service object for the callback. Starting it as well keeps the
        // service running after onDestroy unbinds.
        bindStepService();
        startStepService();
        // The ring is drawn immediately from the stored count rather than waiting for the first
        // callback.
        String step = Preferences.get().getString("steps", "0");
        int steps = Integer.parseInt(step);
        mStepCircle.setValue(steps);
    }


    private void bindStepService() {

        getActivity().bindService(new Intent(getContext(), QubuStepService.class), mConnection, Context.BIND_AUTO_CREATE);

    }

    private void unbindStepService() {

        getActivity().unbindService(mConnection);
    }

    private void startStepService() {
        mIsRunning = true;
        getActivity().startService(new Intent(getContext(), QubuStepService.class));
    }

    private void stopStepService() {
        mIsRunning = false;
        if (stepService != null) {
            getActivity().stopService(new Intent(getContext(), QubuStepService.class));
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works if QubuStepService's onBind returns its StepBinder, which makes
            // stepService the same-process instance.
            QubuStepService.StepBinder binder = (QubuStepService.StepBinder) service;
            stepService = binder.getService();
            // From here on, the service can call mUiCallback.updateUi at any time until onDestroy
            // replaces it with null.
            stepService.registerCallback(mUiCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service keeps running because it was also started, so it drops this screen's
        // callback before the unbind.
        if (stepService != null) {
            stepService.registerCallback(null);
        }
        unbindStepService();
    }

    @Override
    public void onClick(View view) {
        // Only the banner image reacts, and it opens RubbishActivity on top of the host activity.
        if (view == imageView) {
            Intent intent = new Intent(getContext(), RubbishActivity.class);
            getActivity().startActivity(intent);

        }
    }
}
