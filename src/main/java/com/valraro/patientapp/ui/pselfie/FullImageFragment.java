package com.valraro.patientapp.ui.pselfie;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;

/**
 * Shows one pselfie full size over the album detail screen; a tap closes it again.
 */
public class FullImageFragment extends Fragment implements View.OnClickListener {

    private static final String PATH_PARAM = "PATH";

    @BindView(R.id.image)
    ImageView image;

    /**
     * The path travels in the arguments, so the framework can recreate the fragment with it after
     * a configuration change.
     */
    public static FullImageFragment newInstance(String path) {
        FullImageFragment fragment = new FullImageFragment();
        Bundle args = new Bundle();
        args.putString(PATH_PARAM, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pselfies_fragment_full_image, container, false);
        ButterKnife.bind(this, view);

        // The file is decoded at full size each time the view is created; a path BitmapFactory
        // cannot decode gives a null bitmap, and the view then stays empty.
        image.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString(PATH_PARAM)));
        // A tap anywhere on the root view closes the picture, not only a tap on the image.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The fragment was added to the back stack, so popping it closes the picture.
        getParentFragmentManager().popBackStack();
    }
}
