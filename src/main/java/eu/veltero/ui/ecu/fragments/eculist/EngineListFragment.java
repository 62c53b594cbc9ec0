/*
 * onCreateView reads the engines from the session in RepositoryManager's remoteStorage each time
 * the view is inflated, so the list shows the session as it is at that moment. PriroTixListener,
 * given this fragment, handles row taps. listener holds the parent fragment from attach to detach.
 */
package eu.veltero.ui.ecu.fragments.eculist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.repository.RepositoryManager;
import app.ecu.session.select.PriroTixSession;
import app.prirotix.adapter.EcuAdapter;
import app.ui.base.BaseTitledFragment;
import app.ecu.listeners.select.PriroTixListener;
import app.ecu.listeners.select.SelectEngineListener;

import eu.veltero.maxielm.R;

/**
 * Lists the engines of the current PriroTixSession; a tap goes through PriroTixListener.
 */
public class EngineListFragment extends BaseTitledFragment {


    /**
     * The framework recreates the fragment through this constructor.
     */
    public EngineListFragment() {
        // Required empty public constructor
    }

    public SelectEngineListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_engine_list, container, false);

        RecyclerView rv = view.findViewById(R.id.listView);
        EcuAdapter adapter = new EcuAdapter();


        // The cast throws if remoteStorage is not a PriroTixSession.
        PriroTixSession session=(PriroTixSession) RepositoryManager.getInstance().remoteStorage;

        // The adapter gets the engine list once; later changes to the session show up only when
        // the view is created again.
        adapter.setItems(session.getEngines());

        adapter.itemListener=new PriroTixListener(this);

        rv.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the parent fragment is not referenced afterwards.
        listener=null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws unless the parent fragment implements SelectEngineListener. That same object is then
        // kept as listener.
        if (!(getParentFragment() instanceof SelectEngineListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement ISelectEngineListener");
        }
        listener = (SelectEngineListener) getParentFragment();
    }

    @Override
    public void initViews() {

    }
}
