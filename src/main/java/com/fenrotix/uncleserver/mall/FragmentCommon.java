/*
 * A fragment that shows one piece of text in a TextView. newInstance stores the text in the
 * arguments Bundle under "text", and onCreateView reads it back from there, so the text survives
 * when the fragment is recreated.
 */
package com.fenrotix.uncleserver.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class FragmentCommon extends Fragment {

    TextView textView;

    /**
     * Use this factory instead of the constructor so that the "text" argument is set before the
     * view is built.
     */
    public static FragmentCommon newInstance(String text) {

        FragmentCommon f = new FragmentCommon();


        Bundle b = new Bundle();
        b.putString("text", text);

        f.setArguments(b);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(getArguments().getString("text"));
        return view;
    }
}
