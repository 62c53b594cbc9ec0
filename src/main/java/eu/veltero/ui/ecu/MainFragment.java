/*
 * Shows the main content layout, inflated into its container without attaching it, and holds no
 * state or listeners.
 */
package eu.veltero.ui.ecu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import eu.veltero.maxielm.R;

public class MainFragment extends Fragment {
    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_main_content, container, false);
    }
}
