/*
 * Menu screen with three rows, each opening its own activity. onCreateView finds the rows and
 * makes the fragment their shared click listener, and onClick picks the target by the clicked
 * view's id.
 */
package com.talsavo.step.ola.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsavo.step.ola.activity.HealthActivity;
import com.talsavo.step.ola.activity.RunningActivity;
import com.talsavo.step.ola.activity.TensionActivity;
import com.tantao.ola.R;

public class LifeSkillsFragment extends Fragment implements View.OnClickListener{

    RelativeLayout mTensionRl;
    RelativeLayout mHealthRl;
    RelativeLayout mRunningRl;
    private LinearLayout mAdContainer;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.life_skills_fragment, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        mTensionRl  = view.findViewById(R.id.tension_rl);
        mHealthRl = view.findViewById(R.id.health_knowledge_rl);
        mRunningRl = view.findViewById(R.id.running_skills_rl);
        mAdContainer = view.findViewById(R.id.view_ad_banner);
        // All three rows share this fragment as their listener, so a new row needs both a listener
        // here and a case in onClick.
        mTensionRl.setOnClickListener(this);
        mHealthRl.setOnClickListener(this);
        mRunningRl.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // startActivity on the fragment launches through its host activity, and an id with no case
        // does nothing.
        switch (view.getId()) {
            case R.id.tension_rl:
                startActivity(new Intent(getContext(), TensionActivity.class));
                break;
            case R.id.health_knowledge_rl:
                startActivity(new Intent(getContext(), HealthActivity.class));
                break;
            case R.id.running_skills_rl:
                startActivity(new Intent(getContext(), RunningActivity.class));
                break;
        }
    }
}
