/*
 * Lists the freeze-frame data of a single trouble code. onCreate reads the title, the subtitle and
 * a JSON array of FreezeData from the arguments, decoding the array with Gson. onViewCreated wraps
 * each frame in a ParameterItem and shows them in a list under the title and subtitle.
 */
package eu.veltero.ui.ecu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ecu.param.ParameterItem;
import app.prirotix.adapter.ParameterListAdapter;

import com.google.gson.Gson;

import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseEcuFragment;

import java.util.Arrays;

public class DtcFrozenFramesFragment extends BaseEcuFragment {

  public String title;
  public String subtitle;
  public Dtc.FreezeData[] freezeFrames;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();

    // Arguments are required: a fragment created without them throws as soon as it is created.
    if (args == null) {
      throw new RuntimeException("Fragment created without arguments");
    }

    title = args.getString("arg_title");
    subtitle = args.getString("arg_subtitle");
    String freezeData = args.getString("arg_freeze_data");
    // The JSON text is decoded straight into an array of FreezeData, keeping the order of its
    // elements.
    freezeFrames = new Gson().fromJson(freezeData, Dtc.FreezeData[].class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_dtc_frozen_frames, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTitleImageResource(R.drawable.ico_errors, title);
    setSubtitle(subtitle);

    // One item per frame, in the same order: three frames fill items[0] to items[2].
    ParameterItem[] items = new ParameterItem[freezeFrames.length];
    int index = 0;
    for (Dtc.FreezeData item : freezeFrames) {
      items[index] = new ParameterItem(item);
      index++;
    }

    RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.dtcFrozenFramesList);
    ParameterListAdapter adapter = new ParameterListAdapter();
    // Arrays.asList returns a fixed-size list backed by the items array, so the adapter cannot add
    // or remove entries.
    adapter.items = Arrays.asList(items);
    adapter.notifyDataSetChanged();
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void initViews() {
  }

}
