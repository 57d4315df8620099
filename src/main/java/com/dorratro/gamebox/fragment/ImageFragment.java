/*
 * Shows a single image, loaded from the URL given in its arguments, and closes the hosting
 * activity when the image is tapped.
 */
package com.dorratro.gamebox.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;

public class ImageFragment extends BaseFragment {
    private String url;

    public static Fragment getInstance(String url) {
        Fragment sf = new ImageFragment();
        Bundle bdl = new Bundle();
        bdl.putString("url", url);
        sf.setArguments(bdl);

        return sf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            url = b.getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters set on the layout's root view are not
        // applied.
        fragment_view = inflater.inflate(R.layout.fragment_image, null);
        SimpleDraweeView imageView = (SimpleDraweeView) fragment_view.findViewById(R.id.image_sdv);
        imageView.setImageURI(Uri.parse(url));
        // Tapping the image finishes the whole activity, not only this fragment.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        return fragment_view;
    }
}
